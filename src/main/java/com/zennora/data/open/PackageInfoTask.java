package com.zennora.data.open;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Stores the installed version code under "ab", which ProcessStartEvent compares at the next
 * launch.
 */
final class PackageInfoTask extends GuardedTask {
    final ProcessStartEvent event;
    final PackageInfo packageInfo;

    PackageInfoTask(ProcessStartEvent event, PackageInfo packageInfo) {
        this.event = event;
        this.packageInfo = packageInfo;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void doWork() {
        SharedPreferences.Editor editor = event.getPrefs().edit();
        // versionCode is an int, widened here to the stored long.
        editor.putLong("ab", packageInfo.versionCode);
        // commit writes synchronously, so the code is on disk before the task ends.
        editor.commit();
    }
}
