/*
 * Adds the active network type under netModel. When includeWifi is set and the type is Wi-Fi, it
 * also adds the connected network's BSSID and SSID. networkType requires the ACCESS_NETWORK_STATE
 * permission and maps mobile subtypes to short generation labels. WifiInfoHolder.current gets the
 * SSID, BSSID and a security level by matching the connection against the device's saved Wi-Fi
 * configurations, falling back to the connection's own BSSID. Failures in the guarded lookups lead
 * to "x", or to sending no Wi-Fi keys, instead of failing the request.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

public final class NetworkParams implements RequestProcessor {

    /**
     * Holds the resolved ssid and bssid, and a securityType of 0 (none found), 1 (first WEP key
     * set), 2 (WPA_PSK) or 3 (WPA_EAP or IEEE8021X).
     */
    static final class WifiInfoHolder {
        String ssid;
        String bssid;
        int securityType;

        /**
         * Compares SSIDs with surrounding quotes removed on both sides, and the first matching
         * saved network wins. Returns null when there is no match, when the list is null, or when
         * the lookup throws.
         */
        private static WifiConfiguration findConfiguration(Context context, WifiInfo wifiInfo) {
            WifiConfiguration wifiConfiguration = null;
            if (wifiInfo != null) {
                if (wifiInfo.getSSID() != null) {
                    try {
                        String connectedSSID = stripQuotes(wifiInfo.getSSID());
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
                        if (networks != null) {
                            for (WifiConfiguration network : networks) {
                                if (connectedSSID.equals(stripQuotes(network.SSID))) {
                                    wifiConfiguration = network;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.ROOT_TREE.logThrowable(e);
                    }
                }
            }
            return wifiConfiguration;
        }

        /**
         * Removes one pair of quotes only when both ends have one and the length is over 1.
         * "\"home\"" becomes "home", while a lone "\"" is returned unchanged.
         */
        private static String stripQuotes(String str) {
            if (TextUtils.isEmpty(str)) {
                return str;
            }
            int length = str.length();
            return (length > 1 && str.charAt(0) == '\"' && str.charAt(length - 1) == '\"') ? str.substring(1, length - 1) : str;
        }

        static WifiInfoHolder current(Context context) {
            WifiInfoHolder holder = new WifiInfoHolder();
            // ssid and bssid start empty and stay empty when no saved configuration matches.
            String ssid = "";
            String bssid = ssid;
            int securityType = 0;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                Logger.ROOT_TREE.logThrowable(e);
            }
            if (wifiInfo == null) {
                return null;
            }
            if (wifiInfo.getSSID() != null) {
                WifiConfiguration config = findConfiguration(context, wifiInfo);
                if (config != null) {
                    ssid = stripQuotes(config.SSID);
                    bssid = config.BSSID;
                    // The checks run in order: PSK, then EAP or 802.1X, then the first WEP key. A
                    // configuration that allows both PSK and EAP therefore reports 2, and one
                    // matching none of them keeps 0.
                    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        securityType = 2;
                    } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                        securityType = 3;
                    } else if (config.wepKeys[0] != null) {
                        securityType = 1;
                    }
                }
            }
            // A BSSID that is null, empty or all zeros is replaced by the live connection's BSSID,
            // but only while the Wi-Fi network reports itself connected.
            if (bssid == null || bssid.length() == 0 || bssid.equals("00:00:00:00:00:00")) {
                NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifi != null && wifi.isConnected()) {
                    bssid = wifiInfo.getBSSID();
                }
            }
            holder.ssid = ssid;
            holder.bssid = bssid;
            holder.securityType = securityType;
            // Returns null only when all three fields are empty or zero. A holder with an SSID can
            // still carry a null bssid.
            return (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(bssid) && securityType == 0) ? null : holder;
        }
    }

    /**
     * Returns "x" for a null context, a missing permission, no active network, an active network
     * that is not connected, or any thrown error. A connected Wi-Fi network gives "w" and a
     * connected mobile network gives a subtype label. Any other connected type gives its numeric
     * type as text, for example 9 becomes "9".
     */
    private static String networkType(Context context) {
        String str = "x";
        if (context == null) {
            return str;
        }
        try {
            if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return "x";
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return str;
            }
            if (activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "w";
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtype codes are grouped into labels. For example, 13 gives "4g",
                    // and any unlisted value such as 20 falls to "xg".
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "2g";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return "3g";
                        case 13:
                            return "4g";
                        default:
                            return "xg";
                    }
                }
                str = "" + activeNetworkInfo.getType();
            }
        } catch (Throwable e) {
            str = "x";
        }
        return str;
    }

    @Override
    public final RequestPayload process(RequestPayload requestPayload, RequestConfig requestConfig) {
        Context context = requestConfig.context;
        boolean includeWifi = requestConfig.includeWifi;

        String networkType = networkType(context);
        requestPayload.params.put("netModel", networkType);
        // Wi-Fi keys are added only on Wi-Fi. capBssid may be null here, and ParamEncoder later
        // sends a null value as empty.
        if (includeWifi && "w".equals(networkType)) {
            WifiInfoHolder current = WifiInfoHolder.current(context);
            if (current != null) {
                requestPayload.params.put("capBssid", current.bssid);
                requestPayload.params.put("capSsid", current.ssid);
            }
        }
        return requestPayload;
    }

}
