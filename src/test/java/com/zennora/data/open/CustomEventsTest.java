/*
 * Fires custom events and manually started and ended pages through WKData against an AgentRun
 * harness, then reads back what its collection server received and what was logged under the
 * WKData tag. All calls are made first and the assertions then wait on the server. Blank names
 * must produce warnings and no events, and no hourly $bg_active report may arrive.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {
    private AgentRun run;

    @After
    public void stop() {
        // Stops the collection server started by this test's AgentRun, so it does not outlive the
        // test.
        run.server.stop();
    }

    @Test
    public void eventsAndManualPagesArriveAndBlankOnesAreDroppedWithAWarning() throws Exception {
        run = new AgentRun().init();
        WKData.onEvent("click");
        WKData.onEvent("buy", Collections.singletonMap("item", "sword"));
        WKData.onPageStart("shop");
        // The 50 ms pause is what lets the first page end below assert a duration of at least 50.
        Thread.sleep(50);
        WKData.onPageEnd(" shop "); // the same page key once trimmed
        WKData.onPageEnd("shop");
        WKData.onEvent("");
        WKData.onPageStart("");
        WKData.onPageEnd("");

        // A plain onEvent call carries no parameters, so the click event has no item field.
        assertNull(run.await("click").get("item"));
        assertEquals("sword", run.await("buy").get("item"));
        assertEquals("shop", run.await("$page_s").get("page"));
        // Two ends are expected. The trimmed " shop " end matches the start and gets a dur. The
        // plain "shop" end then finds no open start.
        List<CollectServer.Received> ends = run.await("$page_e", 2);
        assertEquals("shop", ends.get(0).get("page"));
        assertTrue(Long.parseLong(ends.get(0).get("dur")) >= 50);
        assertNull(ends.get(1).get("dur")); // the start was used up by the first end
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WKData")) warnings.add(item.msg);
        assertTrue(warnings.containsAll(List.of("onEvent funId is null", "onPageStart page is null", "onPageEnd page is null")));
        // The zero counts that follow are taken only after the harness is drained, so events still
        // queued cannot arrive after they are checked.
        AgentRun.drain();
        assertEquals(0, run.named("").size());
        assertEquals(0, run.named("$bg_active").size()); // hourly reports stay off without a debug mode
    }
}
