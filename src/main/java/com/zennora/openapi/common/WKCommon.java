package com.zennora.openapi.common;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * The settings the app hands to the SDKs at its start: the application, whether it runs overseas,
 * the AES key and iv (strings whose bytes are the key and iv) and the collection address.
 */
public class WKCommon {
    private static final WKCommon INSTANCE = new WKCommon();

    /**
     * Volatile, so a value set on the app's thread is seen by SDK threads without locking.
     */
    private volatile Application application;
    private volatile boolean overSea;
    private volatile String aesKey;
    private volatile String aesIv;
    private volatile String collectUrl;
    private volatile String sdkVersionInfo;

    /** The entry classes of the SDKs that may be built in. */
    private static final String[] SDK_CLASSES = {"com.zennora.data.open.WKData"};

    private WKCommon() {
    }

    public static WKCommon getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public boolean isOverSea() {
        return overSea;
    }

    public void setOverSea(boolean overSea) {
        this.overSea = overSea;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    /** Null when unset: the sender then uses its own default address. */
    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    /**
     * The SDKs present in this build, each as "name:version" from its static getSDKVersion(),
     * joined by ","; SDKs absent from the build are left out.
     */
    public String getAllSdkVersionInfo() {
        String info = sdkVersionInfo;
        // Built once and cached; two threads may both build it at the same time and reach the same
        // result.
        if (info == null) {
            StringBuilder sb = new StringBuilder();
            for (String className : SDK_CLASSES) {
                try {
                    // A class absent from the build throws here and is skipped by the catch below,
                    // as is one whose getSDKVersion is missing, not static or throwing.
                    Class<?> sdk = Class.forName(className);
                    Method method = sdk.getMethod("getSDKVersion");
                    Object version = method.invoke(null);
                    if (version != null) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(sdk.getSimpleName()).append(':').append(version);
                    }
                } catch (Throwable e) {
                }
            }
            // With no SDK found this is "", which is cached too, so the lookup is not retried.
            info = sb.toString();
            sdkVersionInfo = info;
        }
        return info;
    }
}
