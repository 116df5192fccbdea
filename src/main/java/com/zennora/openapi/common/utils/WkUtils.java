package com.zennora.openapi.common.utils;

import android.content.Context;
import android.provider.Settings;

public class WkUtils {

    /** The Android ID, or null when it cannot be read. */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Also null when the setting is absent, so callers must check.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }
}
