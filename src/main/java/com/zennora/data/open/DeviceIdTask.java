/*
 * Runs in the background to get the device id. The first time no id is stored under "did", it
 * stores the id and reports a "$new" event with the install and update times and the external id
 * values.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.zennora.openapi.common.wkid.WKID;

import java.util.HashMap;

final class DeviceIdTask extends GuardedTask {

	final Context context;

	DeviceIdTask(Context context) {
		this.context = context;
	}

	@Override
	public final void doWork() {

		String deviceId = WKID.getInstance().get(this.context);

		final SharedPreferences prefs = context.getSharedPreferences("__wk_agent_sdk_33", Context.MODE_PRIVATE);
		// The stored id works as a first-run marker: once it has been committed, later runs skip
		// the report.
		if (TextUtils.isEmpty(prefs.getString("did", null))) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("did", deviceId);
			editor.commit();

			// no device id stored yet: send the new event

			final long curMillis = System.currentTimeMillis();
			// Brings the shared session id up to date before the event is built.
			SdkConfig.sessionId = SessionManager.getInstance().getSessionId();
			final HashMap extras = new HashMap();

			// A failure while collecting package or file data is swallowed. The event is still
			// reported with whatever extras were added before the failure.
			try {
				final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
				if (packageInfo != null) {
					extras.put("fiTs", String.valueOf(packageInfo.firstInstallTime));
					extras.put("luTs", String.valueOf(packageInfo.lastUpdateTime));
				}
				final Pair pair = AgentUtils.getWkcidAndTag();
				extras.put("wkcid", pair.first);
				extras.put("wktag", pair.second);
			} catch (Throwable th) {
			}

			EventReporter.report("$new", extras, curMillis);
		}
	}
}
