package com.zennora.data.open;

import android.content.Context;
import android.content.Intent;

/**
 * Binds to the main-process service on demand and runs the call once connected.
 */
final class BindTask extends GuardedTask {

    final RemoteServiceManager agent;
    final RemoteServiceManager.RemoteCall callback;

    BindTask(RemoteServiceManager agent, RemoteServiceManager.RemoteCall callback) {
        this.agent = agent;
        this.callback = callback;
    }

    @Override
    public final void doWork() {

        try {
            // The permit is released on every early exit here, after the call on an already bound
            // service; after a successful bindService it stays held until RemoteConnection
            // releases it.
            agent.permit.acquire();

            // context not set
            if (agent.context == null) {
                agent.permit.release();
                return;
            }

            // already bound: call directly
            if (agent.remoteAgent != null) {
                if (callback != null)
                    callback.call(agent.remoteAgent);
                agent.permit.release();
                return;
            }

            agent.serviceConnection = new RemoteConnection(agent, callback);

            Intent intent = new Intent(agent.context,
                    WKDataMultiprocessService.class);

            // A failed bind never gets a connection callback, so the permit must be released here.
            if (!agent.context.bindService(
                    intent, agent.serviceConnection, Context.BIND_AUTO_CREATE)) {
                agent.permit.release();
            }
        } catch (InterruptedException e) {
            // acquire was interrupted: no permit is held
        } catch (Throwable e) {
            agent.permit.release();
        }
    }
}
