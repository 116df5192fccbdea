package com.zennora.data.open;

import android.app.Activity;

/**
 * Activities are left out of the page statistics until AppLifecycleTracker has initialized the
 * filter.
 */
final class ActivityFilter {
    /**
     * Volatile so a value set on another thread is seen by the next isFiltered call.
     */
    static volatile boolean initialized;

    /**
     * The activity is not looked at: before init every activity is filtered, and after it none is.
     */
    static boolean isFiltered(Activity activity) {
        return !initialized;
    }
}
