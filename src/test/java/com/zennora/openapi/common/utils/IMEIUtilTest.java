/*
 * Checks how IMEIUtil caches the device id. A gentle read with READ_PHONE_STATE granted queries
 * TelephonyManager, keeps the result in a static AtomicReference and stores it AES-encrypted under
 * ie. Later gentle reads without the permission fall back to the stored copy, while getImei
 * queries the device again. A stored copy made under another ANDROID_ID is discarded, and without
 * the permission no query is made.
 */
package com.zennora.openapi.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zennora.openapi.common.WKCommon;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMEIUtilTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stored copy is encrypted with the WKCommon key and IV, which the test later uses to
        // decrypt it.
        WKCommon.getInstance().setAesKey("0123456789abcdef");
        WKCommon.getInstance().setAesIv("fedcba9876543210");
        // The stored copy is tied to this ANDROID_ID; the second test changes it to force a
        // mismatch.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        prefs = app.getSharedPreferences("__wk_common_cache_i", Context.MODE_PRIVATE);
        setDeviceId("861234567890123");
        shadowOf(app).grantPermissions(PHONE);
    }

    private void setDeviceId(String id) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Forgets the in-memory copy, as a new process would. */
    private static void newProcess() throws Exception {
        // Clears the private static imeiCache by reflection, so the next read must come from
        // preferences or the device.
        Field f = IMEIUtil.class.getDeclaredField("imeiCache");
        f.setAccessible(true);
        ((AtomicReference<?>) f.get(null)).set(null);
    }

    @Test
    public void idsReadWithPermissionAreKeptEncryptedAndReadBackGently() throws Exception {
        newProcess();
        assertEquals("861234567890123", IMEIUtil.getImeiGently(app));
        String stored = prefs.getString("ie", null);
        // The stored value holds the id only in encrypted form, and decrypting it gives text that
        // contains the id along with its padding.
        assertFalse(stored.contains("861234567890123"));
        assertTrue(AESUtils.decrypt(stored, "0123456789abcdef", "fedcba9876543210").contains("861234567890123"));

        newProcess();
        shadowOf(app).denyPermissions(PHONE);
        setDeviceId("999999999999999");
        // The device now reports another id and permission is denied, yet the stored id is
        // returned, so no query was made.
        assertEquals("861234567890123", IMEIUtil.getImeisGently(app).get(0));
        // the full read asks the device and replaces the stored copy
        newProcess();
        assertEquals("999999999999999", IMEIUtil.getImei(app));
    }

    @Test
    public void storedCopyFromAnotherAndroidIdIsDroppedAndNoPermissionMeansNoQuery() throws Exception {
        newProcess();
        IMEIUtil.getImeiGently(app);
        assertTrue(prefs.contains("ie"));

        newProcess();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-2");
        shadowOf(app).denyPermissions(PHONE);
        // The copy stored under aid-1 is dropped once ANDROID_ID reads aid-2, and without
        // permission nothing replaces it.
        assertNull(IMEIUtil.getImeiGently(app));
        assertFalse(prefs.contains("ie"));
        // A null context gives null.
        assertNull(IMEIUtil.getImeisGently(null));
    }
}
