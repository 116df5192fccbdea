/*
 * Checks that RemoteAgentInterface's proxy and stub carry each call's arguments and results
 * unchanged, and that RemoteConnection hands a pending call to the bound agent, then drops it
 * after a disconnect.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /** A stub that records what arrives through onTransact. */
    private static final class Recording extends RemoteAgentInterface.Stub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void reportEvent(String event, int behavior, long time) {
            calls.add(event + "," + behavior + "," + time);
        }

        @Override
        public void reportEventWithDuration(String event, int behavior, long time, long duration) {
            calls.add(event + "," + behavior + "," + time + "," + duration);
        }

        @Override
        public String getCurrentPage() {
            return "main.Page";
        }
    }

    @Test
    public void proxyAndStubAgreeOnEveryTransaction() throws Exception {
        Recording stub = new Recording();
        // The proxy wraps the local stub, so each call goes through transact and onTransact
        // without another process.
        RemoteAgentInterface proxy = new RemoteAgentInterface.Stub.Proxy(stub);
        proxy.reportEvent("a.Page", 3, 1234567890123L);
        // A negative behavior and a duration beyond the int range test that both survive the round
        // trip.
        proxy.reportEventWithDuration("b.Page", -4, 42L, 9876543210L);
        assertEquals(List.of("a.Page,3,1234567890123", "b.Page,-4,42,9876543210"), stub.calls);
        assertEquals("main.Page", proxy.getCurrentPage());
        // For a local binder, asInterface returns the stub itself.
        assertSame(stub, RemoteAgentInterface.Stub.asInterface(stub));
    }

    @Test
    public void aDisconnectDropsCalls() throws Exception {
        Recording stub = new Recording();
        RemoteServiceManager manager = new RemoteServiceManager();
        ComponentName name = new ComponentName("p", "s");
        // The permit is taken as a bind would take it, so the disconnect below has one to give
        // back.
        manager.permit.acquire(); // held by BindTask while binding
        RemoteConnection connection = new RemoteConnection(manager, new SingleEventCall(manager, "a.Page", 1, 5L));
        // Connecting runs the pending call right away against the new agent.
        connection.onServiceConnected(name, stub);
        assertEquals(List.of("a.Page,1,5"), stub.calls);

        connection.onServiceDisconnected(name);
        assertNull(manager.remoteAgent);
        // Exactly one permit is back, not two.
        assertEquals(1, manager.permit.availablePermits()); // one bind at a time still
        // With no agent, the call returns without reaching the stub, so the count stays at 1.
        new TimedEventCall(manager, "a.Page", 1, 5L, 6L).call(manager.remoteAgent);
        assertEquals(1, stub.calls.size());
    }
}
