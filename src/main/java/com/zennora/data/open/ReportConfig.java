/*
 * Process-wide reporting switches and timing. `setMode` picks fast or slow timing and resets the
 * session flags, and the two getters derive the send and session intervals from those flags. All
 * state is static.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;

/**
 * 上报配置
 */
public final class ReportConfig {

    /**
     * Starts at -1, which matches no case, so the first `setMode` with 0 to 3 always applies.
     */
    @SuppressLint("WrongConstant")
	static int currentMode = -1;

    static boolean sessionStarted = false;
    static boolean sessionPaused = false;

    /**
     * `DataAgent.init` and `RemoteServiceManager.init` register `EventTrigger` only if this is
     * true when they run.
     */
    static boolean sessionRestart;

    private static boolean fastMode = false;

    public static boolean slowMode = false;

    public static boolean crashReportEnabled = false;

    public static boolean eventReportEnabled = false;

    /**
     * 60000 ms (one minute) in fast mode, otherwise 1800000 ms (thirty minutes).
     */
    public static long getSendInterval() {
        if (fastMode) {
            return 60000L;
        }
        return 1800000L;
    }

    /**
     * A custom value other than -1 wins; otherwise 5000 ms in fast mode and 30000 ms otherwise.
     * Example: after `setMode(2)` with no custom value, this returns 5000.
     */
    public static long getSessionInterval() {
        if (customInterval != -1) {
            return customInterval;
        }

        if (fastMode) {
            return 5000L;
        }

        return 30000L;
    }

    /**
     * Every known mode other than the current one resets the session flags and requests a
     * restart; values outside 0..3 change nothing.
     */
    static void setMode(int mode) {

        // The mode already in force is skipped, so its session flags are not reset again.
        if (currentMode == mode) return;

        // Modes 2 and 3 set the same flags, and mode 1 differs from mode 0 only in `slowMode`.
        switch (mode) {
            case 0:
                fastMode = false;
                slowMode = false;
                // reset
                sessionStarted = false;
                sessionPaused = false;
                sessionRestart = true;
                currentMode = mode;
                break;
            case 1:
                fastMode = false;
                slowMode = true;
                // reset
                sessionStarted = false;
                sessionPaused = false;
                sessionRestart = true;
                currentMode = mode;
                break;
            case 2:
                fastMode = true;
                slowMode = false;
                // reset
                sessionStarted = false;
                sessionPaused = false;
                sessionRestart = true;
                currentMode = mode;
                break;
            case 3:
                fastMode = true;
                slowMode = false;
                // reset
                sessionStarted = false;
                sessionPaused = false;
                sessionRestart = true;
                currentMode = mode;
                break;
        }
    }

    /**
     * -1 means no custom value, so `getSessionInterval` falls back to the mode default.
     */
    private static long customInterval = -1;

}
