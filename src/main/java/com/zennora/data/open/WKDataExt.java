/*
 * Game and payment event helpers that build string maps and send them through WKData.sendEvent
 * under $-prefixed event names. A pay or charge start stores its parameters by order id; success,
 * cancel or error for that id merges them into its event and removes the entry, so each start is
 * merged at most once. Role and server ids are held in static fields that onProfileSignOff sends
 * and clears; the user id is read from SessionManager.
 */
package com.zennora.data.open;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WKDataExt {
    // Parameters of started payments, keyed by order id, merged into the final pay event.
    private static Map payStartParams = new HashMap();
    public static String currentServerId;
    public static String roleId;
    public static String roleName;

    /**
     * These codes are passed as payWay and sent as the "source" text, so Alipay is sent as "2".
     */
    public static final class PaySource {
        public static final int Alipay = 2;
        public static final int ChinaMobile = 5;
        public static final int ChinaTelecom = 7;
        public static final int ChinaUnicom = 6;
        public static final int GooglePlay = 1;
        public static final int Paypal = 8;
        public static final int Shengpay = 9;
        public static final int Tenpay = 4;
        public static final int Unipay = 3;
    }

    /**
     * A negative amount or an empty order id sends nothing and stores nothing.
     */
    private static void recordPayStart(String orderId, int payCY, String payCYType, String payItem, int payNumber, int chargeVCY, int payWay, boolean isCharge) {
        if (payCY < 0) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Map params = new HashMap(6);
        params.put("cy", String.valueOf(payCY));
        if (!TextUtils.isEmpty(payCYType)) {
            params.put("cy_t", payCYType);
        }
        if (!TextUtils.isEmpty(payItem)) {
            params.put("item", payItem);
        }
        // A charge records the virtual currency; a pay records the count, where 0 is sent as "1"
        // and 3 as "3".
        if (isCharge) {
            params.put("vcy", String.valueOf(chargeVCY));
        } else {
            params.put("number", payNumber == 0 ? "1" : String.valueOf(payNumber));
        }
        params.put("source", String.valueOf(payWay));
        params.put("orderId", orderId);
        String account = SessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(account)) {
            params.put("$uid", account);
        }
        // Starting the same order id again replaces its earlier parameters.
        payStartParams.put(orderId, params);
        WKData.sendEvent("$paystart", params);
    }

    public static void loginRole(String id) {
        loginRole(id, null);
    }

    /**
     * An empty id clears both stored fields and sends no event; a name alone is never kept.
     */
    public static void loginRole(String id, String name) {
        roleId = id;
        roleName = name;
        if (TextUtils.isEmpty(id)) {
            roleId = null;
            roleName = null;
            return;
        }
        Map params = new HashMap(3);
        params.put("$rid", id);
        if (!TextUtils.isEmpty(name)) {
            params.put("$r", name);
        }
        WKData.sendEvent("$login_role", params);
    }

    public static void newRole(String id) {
        newRole(id, null);
    }

    /**
     * Unlike loginRole, this leaves the stored role fields unchanged.
     */
    public static void newRole(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map params = new HashMap(3);
        params.put("$rid", id);
        if (!TextUtils.isEmpty(name)) {
            params.put("$r", name);
        }
        WKData.sendEvent("$new_role", params);
    }

    public static void onChargeCancel(String orderId) {
        onPayCancel(orderId);
    }

    public static void onChargeError(String orderId, String label) {
        onPayError(orderId, label);
    }

    public static void onChargeStart(String orderId, int chargeCY, String cyType, String payItem, int vCY, int payWay) {
        // payNumber is passed as 0, which is ignored because isCharge is true.
        recordPayStart(orderId, chargeCY, cyType, payItem, 0, vCY, payWay, true);
    }

    public static void onChargeSuccess(String orderId) {
        onPaySuccess(orderId);
    }

    public static void onPayCancel(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Map params = new HashMap(2);
            params.put("orderId", orderId);
            String account = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(account)) {
                params.put("$uid", account);
            }
            if (payStartParams.containsKey(orderId)) {
                Map startParams = (Map) payStartParams.get(orderId);
                if (startParams != null) {
                    // Start parameters are added last and win on shared keys, so a payment started
                    // under user A and cancelled under user B is sent with $uid A.
                    params.putAll(startParams);
                }
                payStartParams.remove(orderId);
            }
            WKData.sendEvent("$paycancel", params);
        }
    }

    public static void onPayError(String orderId, String label) {
        if (!TextUtils.isEmpty(orderId)) {
            Map params = new HashMap(3);
            params.put("orderId", orderId);
            // The label may be null and is then stored as a null value.
            params.put("label", label);
            String account = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(account)) {
                params.put("$uid", account);
            }
            if (payStartParams.containsKey(orderId)) {
                Map startParams = (Map) payStartParams.get(orderId);
                if (startParams != null) {
                    // Same merge as in onPayCancel: start-time values override the ones just put.
                    params.putAll(startParams);
                }
                payStartParams.remove(orderId);
            }
            WKData.sendEvent("$payerror", params);
        }
    }

    public static void onPayStart(String orderId, int cy, String cyType, String payItem, int payNumber, int payWay) {
        recordPayStart(orderId, cy, cyType, payItem, payNumber, 0, payWay, false);
    }

    public static void onPaySuccess(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Map params = new HashMap(2);
            params.put("orderId", orderId);
            String account = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(account)) {
                params.put("$uid", account);
            }
            if (payStartParams.containsKey(orderId)) {
                Map startParams = (Map) payStartParams.get(orderId);
                if (startParams != null) {
                    // Same merge as in onPayCancel: start-time values override the ones just put.
                    params.putAll(startParams);
                }
                payStartParams.remove(orderId);
            }
            WKData.sendEvent("$paysuccess", params);
        }
    }

    /**
     * The event carries the user id directly, since the session is only updated after sending.
     */
    public static void onProfileSignIn(String ldType, String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.w("WKData", "onProfileSignIn userId is empty");
            return;
        }
        Map params = new HashMap(2);
        if (!TextUtils.isEmpty(ldType)) {
            params.put("provider", ldType);
        }
        params.put("$uid", userId);
        WKData.sendEvent("$login", params);
        SessionManager.getInstance().setUserId(userId);
    }

    public static void onProfileSignOff() {
        Map params = new HashMap(1);
        // The current user id is put even when it is null, because no one has signed in.
        params.put("$uid", SessionManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(currentServerId)) {
            params.put("$sg", currentServerId);
            currentServerId = null;
        }
        if (!TextUtils.isEmpty(roleId)) {
            params.put("$rid", roleId);
            roleId = null;
        }
        if (!TextUtils.isEmpty(roleName)) {
            params.put("$r", roleName);
            roleName = null;
        }
        WKData.sendEvent("$logout", params);
        // The event is sent before logout so that the user id above is still the signed-in one.
        SessionManager.getInstance().logout();
    }

    /**
     * An empty item or a negative cost sends nothing; number is not checked.
     */
    public static void onPurchase(String item, int number, int cost) {
        if (!TextUtils.isEmpty(item)) {
            if (cost < 0) {
                return;
            }
            Map params = new HashMap(4);
            params.put("item", item);
            params.put("number", String.valueOf(number));
            params.put("vcy", String.valueOf(cost));
            String uid = SessionManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(uid)) {
                params.put("$uid", uid);
            }
            WKData.sendEvent("$purchase", params);
        }
    }

    /**
     * Unlike onProfileSignIn, this does not store the user id in the session.
     */
    public static void onRegister(String source, String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.w("WKData", "onRegisterUser userId is empty");
            return;
        }
        Map params = new HashMap(2);
        if (!TextUtils.isEmpty(source)) {
            params.put("provider", source);
        }
        params.put("$uid", userId);
        WKData.sendEvent("$register", params);
    }

    /**
     * A negative amount sends nothing; reason is put even when null.
     */
    public static void onReward(int vcy, String reason) {
        if (vcy < 0) {
            return;
        }
        Map params = new HashMap(3);
        params.put("reason", reason);
        params.put("vcy", String.valueOf(vcy));
        String uid = SessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            params.put("$uid", uid);
        }
        WKData.sendEvent("$reward", params);
    }

    /**
     * An empty item sends nothing; number is not checked.
     */
    public static void onUse(String item, int number) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        Map params = new HashMap(3);
        params.put("item", item);
        params.put("number", String.valueOf(number));
        String uid = SessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            params.put("$uid", uid);
        }
        WKData.sendEvent("$use", params);
    }

    /**
     * Read only by onProfileSignOff, which sends it as $sg and then clears it.
     */
    public static void setCurrentServerId(String serverId) {
        currentServerId = serverId;
    }
}
