package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The record of the last $active sent, which PageTracker compares against for the new-day check.
 */
final class SessionHolder {
    /**
     * Raw and null at start; readers cast whatever record was stored.
     */
    static final AtomicReference session = new AtomicReference();
}
