/*
 * Checks the multiprocess service from the main process side, bound and called through the
 * generated Stub.Proxy just as another process would hold it. The proxy returns the main process's
 * current page. Page reports sent through it come out as $auto_page_s and $auto_page_e events
 * marked sub = 1, with the earlier main page as pre and the given duration as dur.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import collectserver.CollectServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceStubTest {
    /**
     * Pages are reported by canonical class name, so this is the value expected for both page and
     * pre.
     */
    private static final String FIRST = AgentRun.First.class.getCanonicalName();
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void theMainServiceAnswersItsPageAndTurnsSubPagesIntoSubPageEvents() throws Exception {
        run = new AgentRun().init();
        Robolectric.buildActivity(AgentRun.First.class).setup();
        // Awaiting the page start and then a custom event's round trip ensures the main process
        // has recorded First before the service is asked for the current page.
        run.await("$auto_page_s");
        WKData.onEvent("tick");
        run.await("tick");
        IBinder binder = Robolectric.setupService(WKDataMultiprocessService.class)
                .onBind(new Intent(run.app, WKDataMultiprocessService.class));
        RemoteAgentInterface remote = new RemoteAgentInterface.Stub.Proxy(binder); // as a sub-process holds it
        assertEquals(FIRST, remote.getCurrentPage());

        remote.reportEvent("sub.Page", 7, System.currentTimeMillis());
        remote.reportEventWithDuration("sub.Page", 7, System.currentTimeMillis(), 1500);
        // Index 1 is the sub-process page start; index 0 came from First's own setup.
        CollectServer.Received start = run.await("$auto_page_s", 2).get(1);
        assertEquals("sub.Page", start.get("page"));
        assertEquals("1", start.get("sub"));
        assertEquals(FIRST, start.get("pre"));
        CollectServer.Received end = run.await("$auto_page_e");
        assertEquals("sub.Page", end.get("page"));
        assertEquals("1", end.get("sub"));
        assertEquals("1500", end.get("dur"));
    }
}
