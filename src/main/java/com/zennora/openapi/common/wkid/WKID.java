/*
 * Gives one id per install, cached in memory after the first read from preferences.
 */
package com.zennora.openapi.common.wkid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/** This device's SDK id: made once, kept in preferences, and the same for every later call. */
public class WKID {
    private static final WKID INSTANCE = new WKID();

    private volatile String id;

    private WKID() {
    }

    public static WKID getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two first callers cannot each create and store a different id.
     */
    public synchronized String get(Context context) {
        if (id != null) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("__wk_common_wkid", Context.MODE_PRIVATE);
        String stored = sp.getString("id", null);
        if (TextUtils.isEmpty(stored)) {
            // A random UUID without dashes: 32 hex characters.
            stored = UUID.randomUUID().toString().replace("-", "");
            // commit writes before returning, so the id is on disk once get returns.
            sp.edit().putString("id", stored).commit();
        }
        id = stored;
        return id;
    }
}
