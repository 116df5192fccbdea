/*
 * Checks that in a sub-process run, an activity's page start and page end still reach the
 * collecting server, each marked sub = 1. The end's dur covers at least the idle time before the
 * pause.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class SubProcessPagesTest {
    private static final String FIRST = AgentRun.First.class.getCanonicalName();
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void subProcessPagesReachTheServiceAsSubPageEvents() throws Exception {
        run = new AgentRun().asSubProcess().init();
        ActivityController<AgentRun.First> first = Robolectric.buildActivity(AgentRun.First.class).setup();
        // The 1 s idle before the pause gives the lower bound checked on dur.
        AgentRun.idle(1000);
        first.pause();

        CollectServer.Received start = run.await("$auto_page_s");
        assertEquals(FIRST, start.get("page"));
        assertEquals("1", start.get("sub"));
        CollectServer.Received end = run.await("$auto_page_e");
        assertEquals(FIRST, end.get("page"));
        assertEquals("1", end.get("sub"));
        assertTrue(Long.parseLong(end.get("dur")) >= 1000);
    }
}
