/*
 * Checks PermissionUtils against Robolectric's granted permissions. The location check needs both
 * a granted location permission and PermissionConfig.couldGetLocation set to true. The Bluetooth,
 * phone state and fingerprint checks follow BLUETOOTH_CONNECT, READ_PHONE_STATE and
 * USE_FINGERPRINT, and a null context gives false for the fingerprint check.
 */
package com.zennora.openapi.common.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The switch is static, so it is restored to true to keep it from carrying over into later
        // tests.
        PermissionConfig.couldGetLocation = true;
    }

    @Test
    public void locationNeedsBothThePermissionAndTheSwitch() {
        assertFalse(PermissionUtils.checkLocationPermissionGranted(app));
        // Coarse location alone is enough for the location check.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        assertTrue(PermissionUtils.checkLocationPermissionGranted(app));
        PermissionConfig.couldGetLocation = false;
        assertFalse(PermissionUtils.checkLocationPermissionGranted(app));
    }

    @Test
    public void otherChecksFollowTheirPermission() {
        assertFalse(PermissionUtils.checkBluetoothPermissionGranted(app));
        assertFalse(PermissionUtils.checkReadPhoneStatePermissionGranted(app));
        assertFalse(PermissionUtils.checkUseFingerprintPermissionGranted(null));
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT",
                "android.permission.READ_PHONE_STATE", "android.permission.USE_FINGERPRINT");
        assertTrue(PermissionUtils.checkBluetoothPermissionGranted(app));
        assertTrue(PermissionUtils.checkReadPhoneStatePermissionGranted(app));
        assertTrue(PermissionUtils.checkUseFingerprintPermissionGranted(app));
    }
}
