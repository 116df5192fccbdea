/*
 * Static switches for data collection. The location and IMEI flags are read and written directly
 * on PermissionConfig's fields, so code reading PermissionConfig sees them at once; high privacy
 * and traffic saver are held here and start as false.
 */
package com.zennora.data.open;

import com.zennora.openapi.common.permission.PermissionConfig;

public class WKDataConfig {
    private static boolean highPrivacy;
    private static boolean trafficSaver;

    public static void allowGrantLocationPermission(boolean isEnable) {
        PermissionConfig.couldGetLocation = isEnable;
    }

    public static boolean isAllowGrantLocationPermission() {
        return PermissionConfig.couldGetLocation;
    }

    public static boolean isAlwaysGetImei() {
        return PermissionConfig.enforceGetImei;
    }

    public static boolean isHighPrivacy() {
        return highPrivacy;
    }

    public static boolean isTrafficSaver() {
        return trafficSaver;
    }

    public static void setAlwaysGetImei(boolean alwaysGetImei) {
        PermissionConfig.enforceGetImei = alwaysGetImei;
    }

    /**
     * WKData.init sets this to true when overseas, so a call here after init can turn it off
     * again.
     */
    public static void setHighPrivacy(boolean isEnable) {
        highPrivacy = isEnable;
    }

    public static void setTrafficSaver(boolean savesTraffic) {
        trafficSaver = savesTraffic;
    }
}
