package com.zennora.data.open;

/**
 * Receives the page and foreground/background switches that ForegroundTracker derives from the
 * activity lifecycle.
 */
interface LifecycleListener {
    void onSwitchToBackground(long openTs, long leaveTs, long duration);

    void onSwitchToForeground(long openTs, boolean isBoot);

    /**
     * A session of an earlier run that ended without a normal background switch (a crash or a
     * killed process).
     */
    void onAbnormalBackground(long openTs, long leaveTs, long duration);

    void onPageResumed(String name, int hashCode, long openTs);

    void onPagePaused(String name, int hashCode, long openTs, long leaveTs, long duration);

    /**
     * EventCenter turns this call into ACTIVITY_DESTROY; it ignores the other page calls.
     */
    void onPageDestroyed(String name, int hashCode);
}
