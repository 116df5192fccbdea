/*
 * Static entry point for analytics. init reads the application from WKCommon, applies any stored
 * debug mode, turns on high privacy when overseas, then starts the EventSender and SdkHelper.
 * Event and page calls check the name, take the current time on the caller's thread and hand a
 * task to TaskExecutor. setDebugMode before init only stores the mode for init to apply.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.open.data.report.WKBusinessPublicParams;
import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.wkid.WKID;

import java.util.Map;

public class WKData {
    /**
     * 1 turns debug logging on and 0 turns it off; it is held here until init passes it to
     * LogConfig.
     */
    private static int debugMode;
    
    /**
     * Stays null until init, and applyDebugMode uses that null to tell whether init has run.
     */
    private static Context appContext;

    // Before init the mode is only remembered; init applies it later.
    private static void applyDebugMode(int mode, Context application) {
        if (application == null) {
            debugMode = mode;
            return;
        }
        LogConfig.setMode(mode, application);
    }

    static EventSender eventSender = new EventSender();

    /**
     * Used by WKDataExt for its built-in events: they are marked not user-defined and carry -1 as
     * value.
     */
    static void sendEvent(String funId, Map paramsMap) {
        dispatchEvent(false, funId, paramsMap, -1);
    }

    private static void dispatchEvent(boolean userDefined, String funId, Map paramsMap, long value) {
        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is null");
            return;
        }
        // The time is taken before queuing, so a delay in TaskExecutor does not shift the event
        // time.
        long timestamp = System.currentTimeMillis();
        TaskExecutor.execute(new EventTask(userDefined, funId, paramsMap, timestamp, value));
    }

    static EventSender getEventSender() {
        return eventSender;
    }

    /**
     * A null context returns null with an error log instead of calling WKID.
     */
    public static String getSDKDeviceId(Context context) {
        if (context == null) {
            Log.e("WKData", "getSDKDeviceId context is null");
            return null;
        }
        return WKID.getInstance().get(context);
    }

    public static String getSDKVersion() {
        return "4.1.3";
    }

    public static String getVersion() {
        return getSDKVersion();
    }

    /**
     * Precondition: WKCommon already holds an application, since its context is read at once.
     */
    public static synchronized void init() {
        WKCommon common = WKCommon.getInstance();
        appContext = common.getApplication().getApplicationContext();
        LogConfig.setMode(debugMode, appContext);
        if (common.isOverSea()) {
            // Only ever sets high privacy to true; it never clears a value set earlier through
            // WKDataConfig.
            WKDataConfig.setHighPrivacy(true);
        }
        SdkConfig.version = "4.1.3";
        // The sender is set up first: the agent's start already reports events.
        eventSender.init(common.getApplication());
        SdkHelper.init();
    }

    public static void onEvent(String funId) {
        onEvent(funId, null);
    }

    public static void onEvent(String funId, Map paramsMap) {
        onEvent(funId, paramsMap, -1);
    }

    @Deprecated
    public static void onEvent(String funId, Map paramsMap, long value) {
        dispatchEvent(true, funId, paramsMap, value);
    }

    /**
     * Same as the overload below with null parameters.
     */
    public static void onPageEnd(String page) {
        if (TextUtils.isEmpty(page)) {
            Log.w("WKData", "onPageEnd page is null");
            return;
        }
        long timestamp = System.currentTimeMillis();
        TaskExecutor.execute(new PageEndWithParamsTask(page, timestamp, null));
    }

    public static void onPageEnd(String page, Map paramsMap) {
        if (TextUtils.isEmpty(page)) {
            Log.w("WKData", "onPageEnd page is null");
            return;
        }
        long timestamp = System.currentTimeMillis();
        TaskExecutor.execute(new PageEndWithParamsTask(page, timestamp, paramsMap));
    }

    public static void onPageStart(String page) {
        onPageStart(page, null);
    }

    public static void onPageStart(String page, Map paramsMap) {
        if (TextUtils.isEmpty(page)) {
            Log.w("WKData", "onPageStart page is null");
            return;
        }
        long timestamp = System.currentTimeMillis();
        TaskExecutor.execute(new PageStartTask(page, timestamp, paramsMap));
    }

    public static void setAppDeviceId(String deviceId) {
        SdkHelper.setAppDeviceId(deviceId);
    }

    public static void setBusinessPublicParams(WKBusinessPublicParams business) {
        SdkHelper.setBusinessPublicParams(business);
    }

    /**
     * SdkHelper is always told; LogConfig is updated now only if init has already set appContext.
     */
    public static void setDebugMode(boolean debugMode) {
        SdkHelper.setDebugMode(debugMode);
        applyDebugMode(debugMode ? 1 : 0, appContext);
    }

    public static final int TYPE_DC = 0;
    public static final int TYPE_MDA = 1;

    /**
     * Fixed at TYPE_MDA; TYPE_DC is never selected here.
     */
    public static final int TYPE = TYPE_MDA;
}
