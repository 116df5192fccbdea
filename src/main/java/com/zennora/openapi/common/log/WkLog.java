/*
 * Logs a throwable at error level under tag "WK", with its stack trace.
 */
package com.zennora.openapi.common.log;

import android.util.Log;

public class WkLog {
    private static final String TAG = "WK";

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
