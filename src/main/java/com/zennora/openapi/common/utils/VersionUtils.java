/*
 * Checks on a background thread whether a newer SDK version exists and logs a prominent error when
 * it does. Only apps whose ApplicationInfo carries FLAG_DEBUGGABLE fetch the latest version, using
 * a plain HTTP GET that expects a JSON reply. The dotted version strings are compared segment by
 * segment. Every error is swallowed, so the check never affects the caller.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionUtils {

    /**
     * Returns at once after starting the thread. A null sdkVersion fails inside run and is caught
     * there.
     */
    public static void checkSDKVersion(final Context context, final String sdkVersion) {
        try {
            new Thread(new Runnable() {
                public final void run() {
                    String latestVersion;
                    try {
                        // Only debuggable builds query the latest version
                        int flags = context.getApplicationContext().getApplicationInfo().flags;
                        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            latestVersion = fetchRemoteVersion();
                        } else {
                            latestVersion = null;
                        }
                        if (TextUtils.isEmpty(latestVersion)) {
                            return;
                        }
                        // Both dotted strings are compared: the shared prefix is skipped, and then
                        // either the longer list wins or the first differing segment is compared
                        // as integers. For "2.1.0" against "2.0.5" the loop stops at i=1, and 1 >
                        // 0 logs the warning. For "2.1" against "2.1.0", i reaches 2, and 2-3
                        // gives -1, so nothing is logged. A non-numeric segment throws and is
                        // silently caught.
                        String[] latestParts = latestVersion.split("\\.");
                        String[] currentParts = sdkVersion.split("\\.");
                        int i = 0;
                        while (i < latestParts.length) {
                            if (i >= currentParts.length || !latestParts[i].equals(currentParts[i])) {
                                break;
                            }
                            i++;
                        }
                        int signum = Integer.signum((i >= latestParts.length || i >= currentParts.length) ? latestParts.length - currentParts.length : Integer.valueOf(latestParts[i]).compareTo(Integer.valueOf(currentParts[i])));
                        if (signum > 0) {
                            Log.e("WK", " \n##################################################################\n# Current wifi open sdk is deprecated, please update to " + latestVersion + "!!! #\n# Current wifi open sdk is deprecated, please update to " + latestVersion + "!!! #\n# Current wifi open sdk is deprecated, please update to " + latestVersion + "!!! #\n# You can download it from https://sdk-portal.example/#/download      #\n##################################################################\n\n");
                        }
                    } catch (Throwable e) {
                    }
                }
            }).start();
        } catch (Throwable e) {
        }
    }

    /**
     * Reads the body line by line only on HTTP 200 and parses it as JSON. The "result" string is
     * returned only when "code" equals "0000", and null otherwise. The connection is disconnected
     * on each path.
     */
    private static String fetchRemoteVersion() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://sdk-portal.example/api/sdkversion/get?product=aio").openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append("\n");
                }
                inputStreamReader.close();
                JSONObject json = new JSONObject(sb.toString());
                if ("0000".equals(json.optString("code", null))) {
                    String version = json.optString("result", null);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return version;
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        } catch (Throwable e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}
