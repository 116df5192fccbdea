package com.zennora.data.open;

import android.content.Context;
import android.os.Build;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.wkid.WKID;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The AppInfo of this app and device, the AES keys of the settings (keys), and the event names
 * that get the first policy level before any policy is fetched.
 */
public final class EventConfig extends AppInfo {
    /** The SDK's own start and session events. */
    private static final List<String> EVENT_NAMES = Arrays.asList("$new", "$update", "$open", "$active");

    public final WKCommon keys;
    private final Context context;

    public EventConfig(Context context) {
        // The application context is kept because the network getters read it on every call for as
        // long as the config lives.
        this.context = context.getApplicationContext();
        this.keys = WKCommon.getInstance();
        Locale locale = Locale.getDefault();
        this.appType = String.valueOf(WKData.TYPE);
        this.appId = context.getPackageName();
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
        this.locale = locale.toString();
        // Everything from here down is read once, at construction; only the network fields are
        // read later.
        this.deviceId = WKID.getInstance().get(context);
        this.osVersion = Build.VERSION.RELEASE;
        this.model = Build.MODEL;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.os = "android";
        this.appVersionName = ProcessUtils.getVersionName(context);
        this.carrier = ProcessUtils.getNetworkOperator(context);
        this.display = ProcessUtils.getScreenResolution(context);
    }

    /** Read on each call, as the network changes while the app runs. */
    @Override
    public String getNetworkType() {
        return DeviceState.getNetMode(context);
    }

    @Override
    public String getNetwork() {
        return DeviceState.getNetMode(context);
    }

    /**
     * Returns the shared fixed-size list; it is not a copy, and add or remove throws.
     */
    public List<String> getEventNames() {
        return EVENT_NAMES;
    }
}
