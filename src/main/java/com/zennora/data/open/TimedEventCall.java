/*
 * `RemoteCall` queued by `RemoteServiceManager`'s `EventForwarder` on page pause; `BindTask` or
 * `RemoteConnection` runs it once an interface is available.
 */
package com.zennora.data.open;

import android.os.RemoteException;

/**
 * Forwards a page-leave event: the page's open time and its duration.
 */
final class TimedEventCall implements RemoteServiceManager.RemoteCall {

    final RemoteServiceManager agent;

    final String eventName;
    final int code;
    /**
     * Holds the page's open timestamp, not the leave time.
     */
    final long time;
    final long duration;

    TimedEventCall(RemoteServiceManager agent, String eventName, int code,
                   long time, long duration) {
        this.agent = agent;
        this.eventName = eventName;
        this.code = code;
        this.time = time;
        this.duration = duration;
    }

    @Override
    public final void call(RemoteAgentInterface remoteAgent) throws RemoteException {
        // Null, as after a disconnect, drops the event instead of sending it.
        if (remoteAgent == null) return;
        remoteAgent.reportEventWithDuration(eventName, code, time, duration);
    }
}
