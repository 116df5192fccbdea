/*
 * Collects the device's IMEI strings and keeps them both in a process-wide AtomicReference and in
 * a private SharedPreferences entry that is AES-encrypted and tagged with the Android ID. The
 * public getters all go through loadImeis. Gentle mode reads the stored copy first and asks the
 * TelephonyManager only when READ_PHONE_STATE is granted, while the other mode asks the device
 * directly. fetchImeis writes each non-empty result to the store. Below API 22 it uses
 * fetchLegacyImeis, which tries several vendor dual-SIM routes through reflection. Failures are
 * caught throughout and come back as null or an empty list.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.log.WkLog;
import com.zennora.openapi.common.permission.PermissionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMEIUtil {
    /**
     * Once a non-empty list is set here, every later call returns it, and neither the store nor
     * the device is read again for the life of the process.
     */
    private static AtomicReference<List<String>> imeiCache = new AtomicReference<>();

    /**
     * Decrypts the "ie" entry and expects JSON holding "aid" and "imeis". If the stored Android ID
     * is missing or differs from the current one, the entry is deleted and null is returned, so a
     * copy stored under another ID is discarded. Undecryptable text reaches the JSON parser
     * unchanged and ends in the JSONException branch.
     */
    private static List<String> loadCachedImeis(Context context) {
        String aid = WkUtils.getAndroidId(context);
        SharedPreferences sp = context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE);
        String encrypted = sp.getString("ie", null);
        if (encrypted == null) {
            return null;
        }
        String decrypted = AESUtils.decrypt(encrypted, WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv());
        if (decrypted == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(decrypted);
            String cachedAid = jsonObject.optString("aid");
            if (cachedAid == null || !cachedAid.equals(aid)) {
                sp.edit().remove("ie").apply();
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("imeis");
            List<String> imeis = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                imeis.add(jsonArray.getString(i));
            }
            return imeis;
        } catch (JSONException e) {
            return null;
        }
    }

    private static List<String> loadImeis(Context context, boolean gently) {
        if (context == null) {
            return null;
        }
        // Declared outside the try so that, if anything throws, whatever list was obtained so far
        // is still returned.
        List<String> list = null;
        try {
            list = imeiCache.get();
            if (list != null && !list.isEmpty()) {
                return list;
            }
            if (gently) {
                // Gentle mode reads the stored copy first and only queries the device with permission
                list = loadCachedImeis(context);
                if ((list == null || list.isEmpty())
                        && PermissionUtils.checkReadPhoneStatePermissionGranted(context)) {
                    list = fetchImeis(context);
                }
            } else {
                list = fetchImeis(context);
            }
            // Only non-empty lists are cached, so an empty or null result is looked up again on
            // the next call.
            if (list != null && !list.isEmpty()) {
                imeiCache.set(list);
            }
        } catch (Throwable e) {
        }
        return list;
    }

    /**
     * Index 0 is the first ID added, which is the default device ID when the TelephonyManager
     * returned one.
     */
    private static String getFirstImei(Context context, boolean gently) {
        List<String> imeis = loadImeis(context, gently);
        if (imeis != null && imeis.size() != 0) {
            return imeis.get(0);
        }
        return null;
    }

    /**
     * From API 22 it reads the default device ID and, from API 23 on devices reporting two phones,
     * slot 1 as well. Any Throwable, such as a SecurityException without permission, is logged and
     * turns the result into null. An empty list is returned as is and not stored.
     */
    private static List<String> fetchImeis(Context context) {
        List<String> imeis = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                imeis = new ArrayList<>();
                String secondDeviceId = null;
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    String firstDeviceId = telephonyManager.getDeviceId();
                    if (firstDeviceId != null) {
                        imeis.add(firstDeviceId);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager.getPhoneCount() == 2) {
                        secondDeviceId = telephonyManager.getDeviceId(1);
                    }
                    if (secondDeviceId != null) {
                        imeis.add(secondDeviceId);
                    }
                }
            } else {
                imeis = fetchLegacyImeis(context);
            }
        } catch (Throwable e) {
            WkLog.e(e);
            imeis = null;
        }
        // Persisting the list with the current Android ID lets later gentle calls find it without
        // querying the device. Any error while storing is swallowed, so the caller still gets the
        // fetched list.
        if (imeis != null && !imeis.isEmpty()) {
            try {
                String aid = WkUtils.getAndroidId(context);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("aid", aid);
                jsonObject.put("imeis", new JSONArray(imeis));
                String json = jsonObject.toString();
                String encrypted = AESUtils.encrypt(json, WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv());
                context.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE).edit().putString("ie", encrypted).apply();
            } catch (Throwable e) {
            }
        }
        return imeis;
    }

    /**
     * Each route runs in its own try, so a failing route does not stop the later ones. The
     * contains checks drop IDs already found and keep the order in which they were first seen.
     */
    private static List<String> fetchLegacyImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }
        try {
            String deviceId = ((TelephonyManager) context.getSystemService("phone1")).getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }
        try {
            String deviceId = ((TelephonyManager) context.getSystemService("phone2")).getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }
        try {
            // Calls getDeviceId(int) on the "phone_msim" service for slots 0 and 1.
            Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object msimManager = context.getSystemService("phone_msim");
            Integer firstSlot = 0;
            Integer secondSlot = 1;
            Method method = msimClass.getMethod("getDeviceId", Integer.TYPE);
            String firstId = (String) method.invoke(msimManager, firstSlot);
            if (firstId != null && !imeis.contains(firstId)) {
                imeis.add(firstId);
            }
            String secondId = (String) method.invoke(msimManager, secondSlot);
            if (secondId != null && !imeis.contains(secondId)) {
                imeis.add(secondId);
            }
        } catch (Throwable e) {
        }
        try {
            // getServiceName is invoked as a static method to get the service name for phone index
            // 1, and that service's device ID is read.
            Class<?> phoneFactoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
            String deviceId = ((TelephonyManager) context.getSystemService((String) phoneFactoryClass.getMethod("getServiceName", String.class, Integer.TYPE).invoke(phoneFactoryClass, "phone", 1))).getDeviceId();
            if (deviceId != null && !imeis.contains(deviceId)) {
                imeis.add(deviceId);
            }
        } catch (Throwable e) {
        }
        // Reads the GEMINI_SIM_1 and GEMINI_SIM_2 constants, falling back to 0 and 1 when they are
        // absent, then asks getDefault(int) for a per-SIM manager.
        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer firstSim;
            Integer secondSim;
            try {
                Field field = phoneClass.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                firstSim = (Integer) field.get(null);
                Field field2 = phoneClass.getField("GEMINI_SIM_2");
                field2.setAccessible(true);
                secondSim = (Integer) field2.get(null);
            } catch (Throwable e) {
                firstSim = 0;
                secondSim = 1;
            }
            Method getDefault = TelephonyManager.class.getMethod("getDefault", Integer.TYPE);
            String firstId = ((TelephonyManager) getDefault.invoke(telephonyManager, firstSim)).getDeviceId();
            String secondId = ((TelephonyManager) getDefault.invoke(telephonyManager, secondSim)).getDeviceId();
            if (firstId != null && !imeis.contains(firstId)) {
                imeis.add(firstId);
            }
            if (secondId != null && !imeis.contains(secondId)) {
                imeis.add(secondId);
            }
        } catch (Throwable e) {
        }
        // Uses the same SIM constants as the block above, but passes them to getDeviceIdGemini on
        // the default manager.
        try {
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer firstSim;
            Integer secondSim;
            try {
                Field field = phoneClass.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                firstSim = (Integer) field.get(null);
                Field field2 = phoneClass.getField("GEMINI_SIM_2");
                field2.setAccessible(true);
                secondSim = (Integer) field2.get(null);
            } catch (Throwable e) {
                firstSim = 0;
                secondSim = 1;
            }
            Method declaredMethod = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", Integer.TYPE);
            if (declaredMethod != null) {
                String firstId = (String) declaredMethod.invoke(telephonyManager, firstSim);
                String secondId = (String) declaredMethod.invoke(telephonyManager, secondSim);
                if (firstId != null && !imeis.contains(firstId)) {
                    imeis.add(firstId);
                }
                if (secondId != null && !imeis.contains(secondId)) {
                    imeis.add(secondId);
                }
            }
        } catch (Throwable e) {
        }
        return imeis;
    }

    /**
     * Queries the device directly when nothing is cached in memory, and returns null when no ID is
     * found.
     */
    public static String getImei(Context context) {
        return getFirstImei(context, false);
    }

    /**
     * Uses the stored copy first and queries the device only when the read-phone-state permission
     * is granted.
     */
    public static String getImeiGently(Context context) {
        return getFirstImei(context, true);
    }

    public static List<String> getImeis(Context context) {
        return loadImeis(context, false);
    }

    public static List<String> getImeisGently(Context context) {
        return loadImeis(context, true);
    }
}
