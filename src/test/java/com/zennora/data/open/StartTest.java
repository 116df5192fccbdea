/*
 * Checks startup reporting against stored state. With a previous version code of 41 seeded under
 * ab and an installed version of 42, init sends $update with vc 42 and lvc 41, plus a $new, and
 * then stores 42. A second initAsync does not send another $new. The SDK device id stays the same
 * across calls and is saved under did.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void startReportsUpdateAndNewOnceAndKeepsTheDeviceId() throws Exception {
        run = new AgentRun();
        PackageInfo info = shadowOf(run.app.getPackageManager()).getInternalMutablePackageInfo(run.app.getPackageName());
        info.versionCode = 42;
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        SharedPreferences prefs = run.app.getSharedPreferences("__wk_agent_sdk_33", Context.MODE_PRIVATE);
        // Seeds the stored previous version code before init reads it.
        prefs.edit().putLong("ab", 41).commit();
        run.init();

        CollectServer.Received update = run.await("$update");
        assertEquals("42", update.get("vc"));
        assertEquals("41", update.get("lvc"));
        run.await("$new");
        AgentUtils.initAsync(run.app);
        WKData.onEvent("marker");
        // Waiting for marker gives any second $new time to arrive before the count.
        run.await("marker");
        assertEquals(1, run.named("$new").size());
        assertEquals(42, prefs.getLong("ab", -1));

        String id = WKData.getSDKDeviceId(run.app);
        assertNotNull(id);
        assertEquals(id, WKData.getSDKDeviceId(run.app));
        assertEquals(id, prefs.getString("did", null));
        assertEquals("4.1.3", WKData.getVersion());
    }
}
