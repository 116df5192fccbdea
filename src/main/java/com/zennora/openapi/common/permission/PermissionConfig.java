package com.zennora.openapi.common.permission;

/** Switches the app sets through WKDataConfig. */
public class PermissionConfig {
    /** Whether the SDK may read the location at all, even with the permission granted. */
    public static volatile boolean couldGetLocation = true;
    /** Set by WKDataConfig.setAlwaysGetImei. */
    public static volatile boolean enforceGetImei = false;
}
