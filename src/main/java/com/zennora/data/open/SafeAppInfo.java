/*
 * Wraps an AppInfo so that every getter returns a usable value. Strings come back empty when the
 * underlying getter returns null or throws, and getSdkVersion returns 0 when it throws. Callers
 * can thus build requests without null checks or try blocks.
 */
package com.zennora.data.open;

import android.content.Context;

public final class SafeAppInfo {
    private Context mContext;
    /**
     * The wrapped source; if it is null, each call throws NullPointerException, which the catch
     * turns into "" or 0.
     */
    private AppInfo appInfo;

    public SafeAppInfo(Context context, AppInfo appInfo) {
        this.mContext = context;
        this.appInfo = appInfo;
    }

    /**
     * Null becomes "", as does any thrown Exception.
     */
    public final String getLanguage() {
        try {
            String value = this.appInfo.getLanguage();
            if (value != null) return value;
            return "";
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * An int can't be null, so only an exception is mapped, here to 0; a genuine 0 from appInfo
     * looks the same.
     */
    public final int getSdkVersion() {
        try {
            int sdkVersion = this.appInfo.getSdkVersion();
            return sdkVersion;
        }
        catch (Exception exception) {
            return 0;
        }
    }

    /**
     * The remaining string getters follow the same pattern: null or an exception both yield "", so
     * "" cannot tell a missing value from a failure.
     */
    public final String getDeviceModel() {
        try {
            String value = this.appInfo.getDeviceModel();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getDeviceId() {
        try {
            String value = this.appInfo.getDeviceId();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Exceptions are caught as Exception, so an Error from the wrapped getter still propagates.
     */
    public final String getMacAddress() {
        try {
            String value = this.appInfo.getMacAddress();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getChannel() {
        try {
            String value = this.appInfo.getChannel();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getAppVersionName() {
        try {
            String value = this.appInfo.getAppVersionName();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getOsVersion() {
        try {
            String value = this.appInfo.getOsVersion();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getOs() {
        try {
            String value = this.appInfo.getOs();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Returns "" rather than null even when the lookup fails, so callers must treat an empty
     * string as absent.
     */
    public final String getSdkKey() {
        try {
            String value = this.appInfo.getSdkKey();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getNetwork() {
        try {
            String value = this.appInfo.getNetwork();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getCarrier() {
        try {
            String value = this.appInfo.getCarrier();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    public final String getDisplay() {
        try {
            String value = this.appInfo.getDisplay();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Same mapping as the other string getters; the result is never null.
     */
    public final String getLocale() {
        try {
            String value = this.appInfo.getLocale();
            if (value == null) return "";
            return value;
        }
        catch (Exception exception) {
            return "";
        }
    }

}
