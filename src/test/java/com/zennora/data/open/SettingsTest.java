/*
 * Checks what WKData settings change. Debug mode chosen before init installs TaggedTree then
 * ContextLogTree as log trees, and switching debug off replaces the first with ReleaseTree. The
 * boot reports a $bg_active with isBoot and rt set to "1". An app device id and business public
 * params, once set, are attached to custom events and to WKDataExt use events alike. The
 * WKDataConfig location switch can override a granted location permission.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zennora.open.data.report.WKBusinessPublicParams;
import com.zennora.openapi.common.permission.PermissionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    /**
     * Lists the classes of the logger's current trees in order, so the assertions check both which
     * trees are installed and their order.
     */
    private static List<Class<?>> trees() {
        List<Class<?>> classes = new ArrayList<>();
        for (Logger.LogTree tree : Logger.treeSnapshot) classes.add(tree.getClass());
        return classes;
    }

    @Test
    public void settingsChangeTreesHourlyReportsEventFieldsAndPermissionChecks() throws Exception {
        run = new AgentRun();
        // Set between construction and init so the trees are chosen in debug mode.
        WKData.setDebugMode(true);
        run.init();
        assertEquals(List.of(TaggedTree.class, ContextLogTree.class), trees());
        CollectServer.Received active = run.await("$bg_active");
        assertEquals("1", active.get("isBoot"));
        assertEquals("1", active.get("rt"));

        WKData.setAppDeviceId("app-7");
        WKBusinessPublicParams business = new WKBusinessPublicParams();
        business.put("channel", "store");
        WKData.setBusinessPublicParams(business);
        WKData.onEvent("tick");
        WKDataExt.onUse("potion", 1);
        // A plain event and a $use event must both carry the same common fields.
        for (CollectServer.Received r : List.of(run.await("tick"), run.await("$use"))) {
            assertEquals("app-7", r.get("appDeviceId"));
            assertEquals("store", r.get("channel"));
        }
        WKData.setDebugMode(false);
        assertEquals(List.of(ReleaseTree.class, ContextLogTree.class), trees());

        // The permission is granted first, so the false result can only come from the switch.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WKDataConfig.allowGrantLocationPermission(false);
        assertFalse(PermissionUtils.checkLocationPermissionGranted(run.app));
        WKDataConfig.allowGrantLocationPermission(true);
        assertTrue(PermissionUtils.checkLocationPermissionGranted(run.app));
    }
}
