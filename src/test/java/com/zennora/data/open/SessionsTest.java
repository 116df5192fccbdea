/*
 * Follows activity lifecycles through the agent in fast mode. Setting up the first activity sends
 * a boot $open, a $active with the same sid and a page start. Pausing it and opening a second
 * activity closes the first page with its measured duration and starts the second with pre set to
 * the first. A pause longer than the 5 s interval, followed by a resume, opens a session without
 * isBoot and with a new sid.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class SessionsTest {
    private static final String FIRST = AgentRun.First.class.getCanonicalName();
    private static final String SECOND = AgentRun.Second.class.getCanonicalName();
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void resumesOpenASessionAndPagesAndANewSessionAfterTheInterval() throws Exception {
        ReportConfig.setMode(2); // fast mode: a 5 s session interval
        run = new AgentRun().init();
        ActivityController<AgentRun.First> first = Robolectric.buildActivity(AgentRun.First.class).setup();
        CollectServer.Received open = run.await("$open");
        assertEquals("1", open.get("isBoot"));
        assertEquals(FIRST, open.get("page"));
        assertEquals(open.get("sid"), run.await("$active").get("sid"));
        assertEquals(FIRST, run.await("$auto_page_s").get("page"));

        // About 1 s idle on First, so the page end's dur should fall in [1000, 1500) ms, with the
        // upper bound leaving room for scheduling.
        AgentRun.idle(1000);
        first.pause();
        ActivityController<AgentRun.Second> second = Robolectric.buildActivity(AgentRun.Second.class).setup();
        CollectServer.Received end = run.await("$auto_page_e");
        assertEquals(FIRST, end.get("page"));
        long dur = Long.parseLong(end.get("dur"));
        assertTrue(dur >= 1000 && dur < 1500);
        // Index 0 is First's page start, index 1 is Second's.
        CollectServer.Received next = run.await("$auto_page_s", 2).get(1);
        assertEquals(SECOND, next.get("page"));
        assertEquals(FIRST, next.get("pre"));

        second.pause();
        // 400 ms idle plus 5.2 s of wall-clock sleep puts the resume past the 5 s session
        // interval, so it must open a new session.
        AgentRun.idle(400);
        Thread.sleep(5200);
        second.resume();
        List<CollectServer.Received> opens = run.await("$open", 2);
        assertNull(opens.get(1).get("isBoot"));
        assertEquals(SECOND, opens.get(1).get("page"));
        assertNotEquals(open.get("sid"), opens.get(1).get("sid"));
    }
}
