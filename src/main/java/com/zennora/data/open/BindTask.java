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

        RemoteServiceManager eventCenter = agent;
        RemoteServiceManager.RemoteCall serviceCall = callback;

        try {
            // The permit is released on every early exit here, after the call on an already bound
            // service; after a successful bindService it stays held until RemoteConnection
            // releases it.
            eventCenter.permit.acquire();

            // context not set
            if (eventCenter.context == null) {
                eventCenter.permit.release();
                return;
            }

            // already bound: call directly
            if (eventCenter.remoteAgent != null) {
                if (serviceCall != null)
                    serviceCall.call(eventCenter.remoteAgent);
                eventCenter.permit.release();
                return;
            }

            eventCenter.serviceConnection = new RemoteConnection(eventCenter, serviceCall);

            Intent intent = new Intent(eventCenter.context,
                    WKDataMultiprocessService.class);

            // A failed bind never gets a connection callback, so the permit must be released here.
            if (!eventCenter.context.bindService(
                    intent, eventCenter.serviceConnection, Context.BIND_AUTO_CREATE)) {
                eventCenter.permit.release();
            }
        } catch (InterruptedException e) {
            // acquire was interrupted: no permit is held
        } catch (Throwable e) {
            eventCenter.permit.release();
        }
    }
}
