package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide values shared by the agent, the reporters and the multiprocess service.
 */
final class SdkConfig {
    static String version;
    static String sessionId;
    static String currentPage;
    /**
     * Starts true in every new process, and being atomic lets a single flip win.
     */
    static final AtomicBoolean bootFlag = new AtomicBoolean(true);
}
