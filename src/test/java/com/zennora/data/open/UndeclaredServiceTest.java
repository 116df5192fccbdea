/*
 * Removes WKDataMultiprocessService from the package manager before a sub-process init, so the run
 * starts without the service. The SDK then logs under the WKData tag that the service is not
 * configured and that it is not initialized, and the tap event is dropped rather than sent.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UndeclaredServiceTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void withoutTheServiceASubProcessWarnsAndDropsItsEvents() throws Exception {
        run = new AgentRun().asSubProcess();
        // Done before init, so init already sees the service as absent.
        shadowOf(run.app.getPackageManager()).removeService(new ComponentName(run.app, WKDataMultiprocessService.class));
        run.init();
        WKData.onEvent("tap");
        AgentRun.drain();

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WKData")) logs.add(item.msg);
        assertTrue(logs.contains("WKDataMultiprocessService not config in manifest for NON-MAIN process events!!!"));
        assertTrue(logs.contains("WKData has not initialized!!!"));
        run.await("$new"); // sent after the dropped event was handled
        // Counted only after $new has arrived, so a late tap would already be in the list.
        assertEquals(0, run.named("tap").size());
    }
}
