/*
 * Carries the app and device description as protected fields behind getters only. Nothing here
 * writes them, so values come from code in this package or from a subclass. A field never set
 * reads as null, or as 0 for sdkVersion.
 */
package com.zennora.data.open;

/**
 * What the requests tell about the app and the device; EventConfig fills it. A value that is not
 * known stays null, which the requests send as "".
 */
public class AppInfo {
    protected String appType;
    protected String appId;
    protected String country;
    protected String region;
    protected String bssid;
    protected String deviceId;
    protected String macAddress;
    protected String osVersion;
    protected String model;
    protected String networkType;
    protected String language;
    /**
     * The only numeric field. DeviceInfo's sdkVersion is a String, so copying this value there
     * needs a conversion, e.g. 21 to "21".
     */
    protected int sdkVersion;
    protected String channel;
    protected String appVersionName;
    protected String os;
    protected String sdkKey;
    protected String network;
    protected String carrier;
    protected String display;
    protected String locale;

    public String getAppType() {
        return appType;
    }

    public String getAppId() {
        return appId;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getBssid() {
        return bssid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    /**
     * Reads the same model field as getModel, so the two getters can never disagree.
     */
    public String getDeviceModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getLanguage() {
        return language;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getOs() {
        return os;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getNetwork() {
        return network;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDisplay() {
        return display;
    }

    public String getLocale() {
        return locale;
    }
}
