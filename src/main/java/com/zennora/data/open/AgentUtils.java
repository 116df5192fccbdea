/*
 * Helpers for the event-tracking classes. addCommonParams fills an event's extras with user and
 * role values. getWkcidAndTag reads an id file from external storage and packs the storage state
 * into a hex flag string. Two methods answer process questions and cache their answers in private
 * static fields. initAsync hands the device-id work to the task executor.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.zennora.openapi.common.utils.HexUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class AgentUtils {

	/**
	 * Null until the first query that does not throw. After that the cached answer is returned for
	 * the life of the process.
	 */
	private static Boolean hasMultiprocessService;
	private static String cachedValue;
	/**
	 * -1 means not yet known and 1 means main. Only a match is ever stored here.
	 */
	private static int mainProcessState = -1;
	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * Each value is added only when it is non-empty and the caller has not already put that key,
	 * so values set by the caller win. The map is changed in place.
	 */
	public static void addCommonParams(final Map extras, final SessionManager manager) {
		final String uid = manager.getUserId();
		if (!TextUtils.isEmpty(uid) && !extras.containsKey("$uid")) {
			extras.put("$uid", uid);
		}
		if (!TextUtils.isEmpty(WKDataExt.currentServerId) && !extras.containsKey("$sg")) {
			extras.put("$sg", WKDataExt.currentServerId);
		}
		if (!TextUtils.isEmpty(WKDataExt.roleId) && !extras.containsKey("$rid")) {
			extras.put("$rid", WKDataExt.roleId);
		}
		if (!TextUtils.isEmpty(WKDataExt.roleName) && !extras.containsKey("$r")) {
			extras.put("$r", WKDataExt.roleName);
		}
	}

	/**
	 * first is the trimmed URL-safe Base64 of the hex text in the ".wkcid" file, or null or ""
	 * when the file is absent or blank. second is the flag string.
	 */
	public static Pair getWkcidAndTag() {
		boolean mounted = false;
		boolean write = false;
		boolean read = true;
		try {
			final String state = Environment.getExternalStorageState();
			if (state != null && !TextUtils.isEmpty(state.trim())) {
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					mounted = true;
					write = true;
				} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					mounted = true;
					write = false;
				} else {
					mounted = false;
					write = false;
				}
			} else {
				mounted = false;
				write = false;
			}
		} catch (Throwable th) {
		}

		// Bit 2 records whether the id file exists, independent of the mount state read above.
		read = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".wkcid").exists();

		// Bits 0 to 2 hold mounted, writable and file-present. Bit 3 is set only when reading or
		// converting the file throws.
		final FlagArray flagArray = new FlagArray(4);
		flagArray.set(0, mounted);
		flagArray.set(1, write);
		flagArray.set(2, read);

		String value = "";
		try {
			value = FileUtil.readFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".wkcid").getAbsolutePath(), "UTF-8");
			if (value != null && !TextUtils.isEmpty(value.trim())) {
				value = value.trim();
				// The hex text is turned into bytes, then into URL-safe Base64. Without NO_WRAP,
				// Android's encoder ends the text with a newline, which the second trim removes.
				value = Base64.encodeToString(HexUtil.hexStringToByteArray(value), Base64.URL_SAFE);
				value = value.trim();
			}
		} catch (Throwable th) {
			flagArray.set(3, true);
		}

		return Pair.create(value, flagArray.toHex());
	}

	public static synchronized void initAsync(final Context context) {
		TaskExecutor.execute(new DeviceIdTask(context));
	}

	/**
	 * Asks the package manager whether a service matches WKDataMultiprocessService. An exception
	 * returns false without caching, so a later call tries again.
	 */
	public static synchronized boolean checkMultiprocessService(Context context) {

		if (hasMultiprocessService != null) {
			return hasMultiprocessService.booleanValue();
		}

		try {
			Intent intent = new Intent(context, WKDataMultiprocessService.class);
			PackageManager pm = context.getPackageManager();
			List infos = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return (hasMultiprocessService = Boolean.valueOf(infos.size() > 0)).booleanValue();
		} catch (Throwable th) {
		}
		return false;
	}

	/**
	 * The main process is the entry whose pid is ours and whose name equals the package name. When
	 * nothing matches, the lookup runs again on every call, because only a positive result is
	 * cached.
	 */
	public static boolean isMainProcess(Context context) {

		if (mainProcessState != -1) {
			return mainProcessState == 1;
		}

		boolean main = false;

		final int myPid = android.os.Process.myPid();
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();

		if (processInfoList != null && processInfoList.size() != 0) {
			for (final ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
				if (appProcess.pid == myPid && context.getPackageName().equals(appProcess.processName)) {
					main = true;
					mainProcessState = 1;
					break;
				}
			}
		}

		return main;
	}
}
