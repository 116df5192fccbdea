/*
 * Builds upload request bodies by passing a RequestPayload through AppVersionParams,
 * NetworkParams, EncryptedParams and ParamEncoder with one RequestConfig. It then decodes the form
 * body back into a sorted map for checking. Pids 00500101 and 00500104 send all params in the
 * clear. Another pid sends a few fields plus ed, which is the AES-CBC hex of the URL-encoded JSON
 * of the rest, or that encoded JSON itself when no AES key is set. Every form carries st = m and
 * an MD5 sign. NetworkParams names the network type and adds Wi-Fi names only on request.
 */
package com.zennora.open.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.zennora.openapi.common.utils.AESUtils;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UploadFormTest {

    /**
     * Sixteen-byte key and IV, the sizes AES-128 in CBC mode needs.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    /**
     * The shadowed package info makes the app report version 1.2 / 12, so the version fields have
     * known values.
     */
    private static RequestConfig config(String pid) {
        RequestConfig c = new RequestConfig();
        c.context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(c.context.getPackageManager()).getInternalMutablePackageInfo(c.context.getPackageName());
        info.versionName = "1.2";
        info.versionCode = 12;
        c.pid = pid;
        c.dcType = "005";
        c.appId = "A0001";
        c.dhid = "dh-1";
        c.defaultChanId = "store";
        c.signKey = "signkey";
        c.aesKey = KEY;
        c.iv = IV;
        return c;
    }

    /**
     * Each step takes the payload returned by the one before. The encryption step therefore sees
     * the version and network params, which is why they appear inside ed, and the encoder turns
     * the final params into body. Splitting with limit 2 keeps any = inside a value. The TreeMap
     * sorts keys so keySet prints in a fixed order.
     */
    private static Map<String, String> build(RequestConfig c) throws Exception {
        RequestPayload p = new RequestPayload();
        RequestProcessor[] steps = {new AppVersionParams(), new NetworkParams(), new EncryptedParams(), new ParamEncoder()};
        for (RequestProcessor step : steps) {
            p = step.process(p, c);
        }
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(p.body, "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    /** Values in key order, then the sign key, MD5 as uppercase hex. */
    private static void assertSigned(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The sign entry is left out of the string it signs; copying into a TreeMap keeps key
        // order for any map passed in.
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.append("signkey").toString().getBytes("UTF-8"));
        assertEquals("m", form.get("st"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032X pads to 32 digits so a
        // digest with leading zero bytes still matches.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), form.get("sign"));
    }

    @Test
    public void signedPidsPostAllParamsSigned() throws Exception {
        for (String pid : new String[]{"00500101", "00500104"}) {
            Map<String, String> form = build(config(pid));
            assertEquals(pid, form.get("pid"));
            assertEquals("005", form.get("dcType"));
            assertEquals("dh-1", form.get("dhid"));
            assertEquals("store", form.get("chanId"));
            assertEquals("1.2", form.get("verName"));
            assertEquals("12", form.get("verCode"));
            // netModel, ts and lang depend on the device or the clock, so only their presence is
            // checked.
            assertTrue(form.containsKey("netModel") && form.containsKey("ts") && form.containsKey("lang"));
            assertFalse(form.containsKey("ed"));
            assertSigned(form);
        }
    }

    @Test
    public void otherPidsPostParamsEncryptedThenSigned() throws Exception {
        Map<String, String> form = build(config("00500110"));
        // Only these eight keys stay outside ed when encrypting; the rest, such as chanId and
        // verName, are only inside it.
        assertEquals("[appId, dhid, ed, et, pid, sign, st, verCode]", form.keySet().toString());
        assertEquals("a", form.get("et"));
        assertSigned(form);

        // Decrypted without removing padding, so the trailing padding stays on the text and trim
        // strips it before Uri.decode and JSON parsing.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
        byte[] plain = cipher.doFinal(AESUtils.hex2byte(form.get("ed").getBytes()));
        JSONObject inner = new JSONObject(Uri.decode(new String(plain, "UTF-8").trim()));
        assertEquals("00500110", inner.getString("pid"));
        assertEquals("store", inner.getString("chanId"));
        // verCode is sent both outside and inside ed with the same value.
        assertEquals(form.get("verCode"), inner.getString("verCode"));
        assertEquals("1.2", inner.getString("verName"));
        assertTrue(inner.has("ts") && inner.has("netModel"));
    }

    @Test
    public void withoutAesKeyTheEncodedJsonGoesUnencrypted() throws Exception {
        RequestConfig c = config("00500110");
        c.aesKey = null;
        Map<String, String> form = build(c);
        // ed still needs one Uri.decode after the form decoding, because the JSON was URL-encoded
        // before it was put in the form.
        assertEquals("00500110", new JSONObject(Uri.decode(form.get("ed"))).getString("pid"));
        assertSigned(form);
    }

    @Test
    public void deviceInfoAddsMakerAndModelAndOnlyAGivenChannel() throws Exception {
        RequestConfig c = config("00500101");
        // deviceInfo puts Build.MANUFACTURER in longi and Build.MODEL in lati, drops verName, and
        // sends chanId only when chanId is set, not the default channel.
        c.deviceInfo = true;
        Map<String, String> form = build(c);
        assertEquals(Build.MANUFACTURER, form.get("longi"));
        assertEquals(Build.MODEL, form.get("lati"));
        assertEquals("12", form.get("verCode"));
        assertFalse(form.containsKey("verName") || form.containsKey("chanId"));

        c.chanId = "ch7";
        assertEquals("ch7", build(c).get("chanId"));
    }

    @Test
    public void paramEncoderEscapesKeysAndValuesAndWritesNullAsEmpty() throws Exception {
        RequestPayload p = new RequestPayload();
        p.params.put("a b", "x&y=z");
        p.params.put("n", null);
        new ParamEncoder().process(p, new RequestConfig());
        String body = new String(p.body, "UTF-8");
        // Either pair order is accepted so the test does not depend on the params map's order. A
        // space becomes +, & and = are percent-escaped, and null becomes an empty value.
        assertTrue(body, body.equals("a+b=x%26y%3Dz&n=") || body.equals("n=&a+b=x%26y%3Dz"));
    }

    /**
     * Makes a connected network of the given type and subtype both the active network and the one
     * for its type, then reads the netModel that NetworkParams derives from it.
     */
    private static String netModel(ConnectivityManager cm, int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
        return new NetworkParams().process(new RequestPayload(), config("1")).params.get("netModel");
    }

    @Test
    public void networkParamsNameTheNetworkAndAddTheWifiOnlyOnWifi() {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // Subtypes 13, 3 and 2 are TelephonyManager's LTE, UMTS and EDGE codes, expected as 4g, 3g
        // and 2g.
        assertEquals("4g", netModel(cm, ConnectivityManager.TYPE_MOBILE, 13));
        assertEquals("3g", netModel(cm, ConnectivityManager.TYPE_MOBILE, 3));
        assertEquals("2g", netModel(cm, ConnectivityManager.TYPE_MOBILE, 2));
        assertEquals("w", netModel(cm, ConnectivityManager.TYPE_WIFI, 0));
        // With no active network, netModel is x.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("x", new NetworkParams().process(new RequestPayload(), config("1")).params.get("netModel"));

        // Wi-Fi is made the active network again before its details are set.
        netModel(cm, ConnectivityManager.TYPE_WIFI, 0);
        WifiManager wm = ctx.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wm).setConnectionInfo(info);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"home\"";
        wm.addNetwork(saved);
        RequestConfig c = config("1");
        // capSsid and capBssid appear only when includeWifi is set.
        c.includeWifi = true;
        Map<String, String> params = new NetworkParams().process(new RequestPayload(), c).params;
        assertEquals("home", params.get("capSsid"));
        assertEquals("aa:bb:cc:dd:ee:ff", params.get("capBssid"));
        c.includeWifi = false;
        assertFalse(new NetworkParams().process(new RequestPayload(), c).params.containsKey("capSsid"));
    }
}
