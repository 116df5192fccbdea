/*
 * Forwards one page-resume event to the other process once `BindTask` or `RemoteConnection` hands
 * it an interface.
 */
package com.zennora.data.open;

import android.os.RemoteException;

final class SingleEventCall implements RemoteServiceManager.RemoteCall {

    final RemoteServiceManager agent;

    final String eventName;
    final int code;
    final long time;

    SingleEventCall(RemoteServiceManager agent, String eventName, int code, long time) {
        this.agent = agent;
        this.eventName = eventName;
        this.code = code;
        this.time = time;
    }

    @Override
    public final void call(RemoteAgentInterface remoteAgent) throws RemoteException {
        // Null, as after a disconnect, drops the event; a `RemoteException` from the next line is
        // caught by `BindTask` or `RemoteConnection`.
        if (remoteAgent == null) return;
        remoteAgent.reportEvent(eventName, code, time);
    }
}
