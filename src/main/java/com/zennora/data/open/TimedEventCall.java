package com.zennora.data.open;

import android.os.RemoteException;

/**
 * Forwards a page-leave event; endTime carries the duration passed by the forwarder, not an end
 * timestamp.
 */
final class TimedEventCall implements RemoteServiceManager.RemoteCall {

    final RemoteServiceManager agent;

    final String eventName;
    final int code;
    final long time;
    final long endTime;

    TimedEventCall(RemoteServiceManager agent, String eventName, int code,
                   long time, long endTime) {
        this.agent = agent;
        this.eventName = eventName;
        this.code = code;
        this.time = time;
        this.endTime = endTime;
    }

    @Override
    public final void call(RemoteAgentInterface remoteAgent) throws RemoteException {
        if (remoteAgent == null) return;
        remoteAgent.reportEventWithDuration(eventName, code, time, endTime);
    }
}
