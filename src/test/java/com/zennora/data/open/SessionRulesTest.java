/*
 * Drives SessionManager directly in fast mode. Activity within the session interval keeps the same
 * session id, while an explicit expiry resets the id to "0" so that the next call starts a new
 * one. getOrStartSession returns a Pair of whether a session was started and the session id, and
 * the two starts here yield two $open events.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void activityKeepsASessionAliveAndAnExpiredOneIsReplaced() throws Exception {
        // Set before init, so the run starts with the short interval.
        ReportConfig.setMode(2); // fast mode: a 5 s session interval
        run = new AgentRun().init();
        SessionManager sessions = SessionManager.getInstance();
        assertEquals("0", sessions.getSessionId());
        Pair first = sessions.getOrStartSession("p");
        assertEquals(true, first.first);
        assertEquals(first.second, sessions.getSessionId());

        Thread.sleep(3000);
        sessions.markActive();
        Thread.sleep(3000); // 6 s since the start, 3 s since the last activity
        // 6 s exceed the 5 s interval counted from the start, but only 3 s have passed since
        // markActive, so the same session is returned with first false.
        assertEquals(Pair.create(false, first.second), sessions.getOrStartSession("p"));

        sessions.expireSession();
        assertEquals("0", sessions.getSessionId());
        Pair next = sessions.getOrStartSession("p");
        assertEquals(true, next.first);
        assertNotEquals(first.second, next.second);
        assertEquals(2, run.await("$open", 2).size());
    }
}
