package com.zennora.open.udid;

import android.content.Context;

/**
 * The settings the processors read while building an upload request.
 */
public final class RequestConfig {

    /**
     * Strings default to null and booleans to false; nothing here checks them, so processors see
     * exactly what was assigned.
     */
    public Context context;
    /** The upload's product id; it picks a signed or an encrypted form (see {@link EncryptedParams}). */
    public String pid;
    public String dcType;
    public String appId;
    public String dhid;
    public String chanId;
    /** Used as chanId when {@link #deviceInfo} is off. */
    public String defaultChanId;
    /** Add device fields (maker, model) instead of the version name. */
    public boolean deviceInfo;
    /** Add the connected Wi-Fi's SSID and BSSID when on Wi-Fi. */
    public boolean includeWifi;
    public String signKey;
    public String aesKey;
    public String iv;
}
