// Stand-in for the ad SDK's entry point TTAdSdk (no ad network in this build). Ads are
// local placeholders answered on the main looper; a run steers the stand-in with the three
// switches below (loads fail, load delay, a viewer who skips).
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    static volatile boolean loadFails;
    static volatile long loadDelayMillis;
    static volatile boolean viewerSkips;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Loads requested from now on answer onError (true) or with an ad (false, the default). */
    public static void setLoadFails(boolean fails) {
        loadFails = fails;
    }

    /** How long a load takes before it answers, in ms (0, the default: at the next main-looper turn). */
    public static void setLoadDelay(long millis) {
        loadDelayMillis = millis;
    }

    /** Whether the viewer skips ads shown from now on instead of watching them to the end. */
    public static void setViewerSkips(boolean skips) {
        viewerSkips = skips;
    }
}
