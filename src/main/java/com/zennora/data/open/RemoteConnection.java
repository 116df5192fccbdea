/*
 * Handles bind results for `BindTask`. On connect it stores the remote interface in the shared
 * `RemoteServiceManager`, runs the pending call, and releases the permit `BindTask` held across
 * `bindService`. On disconnect it clears the stored interface, so the next posted call binds
 * again.
 */
package com.zennora.data.open;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RemoteConnection implements ServiceConnection {

    final RemoteServiceManager agent;
    final RemoteServiceManager.RemoteCall callback;

    RemoteConnection(RemoteServiceManager agent, RemoteServiceManager.RemoteCall callback) {
        this.agent = agent;
        this.callback = callback;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        try {
            agent.remoteAgent = RemoteAgentInterface.Stub.asInterface(service);
            if (callback != null) {
                callback.call(agent.remoteAgent);
            }
        } catch (Throwable t) {
            //ignore
        } finally {
            // Released in `finally`, so a failing callback still lets the next queued `BindTask`
            // acquire the permit.
            agent.permit.release();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        // 清除 Agent
        // No permit is held here: onServiceConnected released the one BindTask kept.
        try {
            agent.remoteAgent = null;
            if (callback != null) {
                // The shown `RemoteCall` implementations return at once when given null.
                callback.call(null);
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
