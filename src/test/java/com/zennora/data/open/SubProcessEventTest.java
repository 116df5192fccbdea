/*
 * Runs the agent as a sub-process and checks that a custom event with a padded name arrives
 * trimmed, keeps its attribute and is marked sub = 1.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class SubProcessEventTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void aSubProcessEventIsReportedMarkedSub() throws Exception {
        run = new AgentRun().asSubProcess().init();
        WKData.onEvent(" tap ", Collections.singletonMap("level", "3"));

        CollectServer.Received tap = run.await("tap");
        assertEquals("3", tap.get("level"));
        assertEquals("1", tap.get("sub"));
    }
}
