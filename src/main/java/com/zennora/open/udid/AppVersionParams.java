/*
 * Fills a request's parameter map with app identity, locale, a timestamp, and either device or
 * version details, as one step in a chain of processors that share a RequestPayload and a
 * RequestConfig. The version code and name are read from the package manager and kept in static
 * caches, so later calls skip the lookup.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class AppVersionParams implements RequestProcessor {

    /**
     * Cached version code, where -1 means not yet read. Only a successful lookup is stored, so the
     * error codes -998 and -999 are never cached and the lookup is tried again on the next call.
     */
    private static int versionCodeCache = -1;
    private static String versionNameCache = null;

    /**
     * Returns the cached code when it is positive. Otherwise it returns -1 for a null context,
     * -998 when the package is not found and -999 on any other failure.
     */
    private static int versionCode(Context context) {
        if (versionCodeCache > 0) {
            return versionCodeCache;
        }
        if (context == null) {
            return -1;
        }
        try {
            versionCodeCache = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCodeCache;
        } catch (PackageManager.NameNotFoundException e) {
            return -998;
        } catch (Throwable th) {
            return -999;
        }
    }

    private static String versionName(Context context) {
        String str;
        // A cached name that is blank after trimming counts as absent and triggers a fresh lookup.
        if (versionNameCache != null && !TextUtils.isEmpty(versionNameCache.trim())) {
            return versionNameCache;
        }
        if (context == null) {
            return null;
        }
        try {
            str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Only a non-empty name is cached, but an empty or null name is still returned. The
            // error strings "err2" and "err" are returned and never cached.
            if (!TextUtils.isEmpty(str)) {
                versionNameCache = str;
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            str = "err2";
        } catch (Throwable th) {
            str = "err";
        }
        return str;
    }

    @Override
    public final RequestPayload process(RequestPayload requestPayload, RequestConfig requestConfig) {
        Context context = requestConfig.context;
        String appId = requestConfig.appId;
        String dhid = requestConfig.dhid;
        String chanId = requestConfig.chanId;
        boolean deviceInfo = requestConfig.deviceInfo;
        String defaultChanId = requestConfig.defaultChanId;
        String pid = requestConfig.pid;
        String dcType = requestConfig.dcType;
        requestPayload.params.put("pid", pid);
        requestPayload.params.put("dcType", dcType);
        requestPayload.params.put("appId", appId);
        requestPayload.params.put("dhid", dhid);
        String lang = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            requestPayload.params.put("lang", lang);
        }
        // Current time in milliseconds, sent as decimal text.
        requestPayload.params.put("ts", System.currentTimeMillis() + "");
        // The deviceInfo flag picks one of two parameter sets. With it set, manufacturer and model
        // go under longi and lati, and chanId is added only when non-empty. Without it, the
        // version name and defaultChanId are sent instead. Both branches send verCode.
        if (deviceInfo) {
            if (!TextUtils.isEmpty(chanId)) {
                requestPayload.params.put("chanId", chanId);
            }
            requestPayload.params.put("longi", Build.MANUFACTURER);
            requestPayload.params.put("lati", Build.MODEL);
            requestPayload.params.put("verCode", versionCode(context) + "");
        } else {
            requestPayload.params.put("verName", versionName(context));
            requestPayload.params.put("verCode", versionCode(context) + "");
            requestPayload.params.put("chanId", defaultChanId);
        }
        return requestPayload;
    }

}
