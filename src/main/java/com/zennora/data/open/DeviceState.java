/*
 * Answers lock and network questions by querying the system services on every call. It keeps no
 * state, so each answer reflects the moment it is asked.
 */
package com.zennora.data.open;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Screen lock and network state read on each call; any failure reads as locked false, no wifi and
 * "none".
 */
final class DeviceState {

    static boolean isLocked(Context context) {
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A missing KeyguardManager reads as unlocked.
            return km != null && km.isKeyguardLocked();
        } catch (Throwable ignored) {
            return false;
        }
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // True only for a connected wifi network; a connected mobile network, or no network, gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    static String getNetMode(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than wifi, such as ethernet, reads as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like having no active network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
