/*
 * On track, reads this app's package info and the version code saved under "ab", then builds
 * extras with the package, install and update times, version, and external id values. It reports
 * "$update" when the app was updated after install and the saved code is lower than the installed
 * one. It then queues PackageInfoTask with this object and the package info. Any failure is logged
 * as wtf and ends the call. The preferences come from the same file DeviceIdTask uses and are
 * opened lazily with double-checked locking.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public final class ProcessStartEvent implements SessionListener {

    /**
     * All lookups use this context. The one passed to track is not used.
     */
    private Context context;
    private volatile SharedPreferences prefs;

    public ProcessStartEvent(Context context) {
        this.context = context;
    }

    final SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("__wk_agent_sdk_33", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void track(Context context, String source) {

        final Map extras = new HashMap();
        try {
            final PackageManager mgr = this.context.getPackageManager();
            final PackageInfo packageInfo = mgr.getPackageInfo(this.context.getPackageName(), 0);

            if (packageInfo == null) {
                return;
            }

            String pkg = packageInfo.packageName;
            String fiTs = String.valueOf(packageInfo.firstInstallTime);
            String luTs = String.valueOf(packageInfo.lastUpdateTime);
            String vn = packageInfo.versionName;
            int vc = packageInfo.versionCode;
            // -1 when no code is saved, which blocks the update report.
            final long lvc = getPrefs().getLong("ab", -1);

            extras.put("pkg", pkg);
            extras.put("fiTs", fiTs);
            extras.put("luTs", luTs);
            extras.put("vn", vn);
            extras.put("vc", String.valueOf(vc));
            extras.put("lvc", String.valueOf(lvc));

            final Pair pair = AgentUtils.getWkcidAndTag();
            extras.put("wkcid", pair.first);
            extras.put("wktag", pair.second);

            final long timestamp = System.currentTimeMillis();

            SessionManager.getInstance().getLastSessionId();

            // an update: installed earlier, updated since, and the saved version code is older
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime || lvc != -1) {
                // Example: installed at 100, updated at 200, saved code 5, installed code 6
                // reports "$update". A fresh install has equal times, and a missing code of -1
                // fails this check, so neither case reports.
                if (packageInfo.firstInstallTime < packageInfo.lastUpdateTime && lvc != -1) {
                    if (lvc < packageInfo.versionCode) {
                        EventReporter.report("$update", extras, timestamp);
                    }
                }
            }
            // Queued whether or not an update was reported.
            TaskExecutor.execute(new PackageInfoTask(this, packageInfo));
        } catch (Throwable t) {
            Logger.wtf(t);
        }
    }
}
