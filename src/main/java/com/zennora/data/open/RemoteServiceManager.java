/*
 * Forwards page lifecycle events from a non-main process to the multiprocess service over Binder.
 * Each call is posted as a `BindTask` on one single-thread executor. A fair one-permit semaphore,
 * held from `bindService` until `RemoteConnection.onServiceConnected`, makes later tasks wait
 * until the binding is up; after that they use `remoteAgent` directly. `context`, `remoteAgent`
 * and `serviceConnection` are shared with `BindTask` and `RemoteConnection`.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 远程服务管理类
 * <p>
 * 仅在多进程模式下，非主进程内使用
 */
final class RemoteServiceManager {

    /**
     * Only page resume and pause are forwarded, and pages with an empty name are dropped before
     * anything is posted.
     */
    final class EventForwarder implements LifecycleListener {
        private EventForwarder() {
        }

        @Override
        public final void onAbnormalBackground(long openTs, long leaveTs, long duration) {
        }

        @Override
        public final void onSwitchToBackground(long openTs, long leaveTs, long duration) {
        }

        @Override
        public final void onPageResumed(String pageName, int code, long timestamp) {
            if (TextUtils.isEmpty(pageName)) return;
            post(new SingleEventCall(RemoteServiceManager.this, pageName, code, timestamp));
        }

        @Override
        public final void onPagePaused(String pageName, int code, long openTs, long leaveTs, long dur) {
            if (TextUtils.isEmpty(pageName)) return;
            // Sends `openTs`, not `leaveTs`, together with the duration.
            post(new TimedEventCall(RemoteServiceManager.this, pageName, code, openTs, dur));
        }

        @Override
        public final void onPageDestroyed(String pageName, int code) {
        }

        @Override
        public final void onSwitchToForeground(long openTs, boolean isBoot) {
        }

    }

    ServiceConnection serviceConnection;

    Context context;
    RemoteAgentInterface remoteAgent = null;

    private EventCenter eventCenter;

    /**
     * Fair mode hands the permit to waiters in the order they asked for it.
     */
    final Semaphore permit = new Semaphore(1, true);
    /**
     * One thread runs the posted tasks in order; while one blocks on the permit, the tasks behind
     * it stay queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    interface RemoteCall {
        void call(RemoteAgentInterface stub) throws RemoteException;
    }

    /**
     * A null callback only makes sure a binding exists or is started.
     */
    final void post(RemoteCall callback) {
        executor.execute(new BindTask(this, callback));
    }

    final synchronized void init(Application app) {
        AppLifecycleTracker.init(app);
        EventForwarder forwarder = new EventForwarder();
        AppLifecycleTracker.getInstance().addListener(forwarder);
        context = app;

        eventCenter = EventCenter.getInstance();

        // Starts binding before the first page event; it comes after `context` is set, because
        // `BindTask` returns without binding when `context` is null.
        post(null);

        // Registers the same triggers as `DataAgent.init`, except `ACTIVITY_DESTROY`.
        if (ReportConfig.sessionRestart) {
            EventTrigger eventTrigger = EventTrigger.getInstance();
            eventTrigger.init(app);
            eventCenter.register(eventTrigger,
                    "PROCESS_START",
                    "MAX_DELAY",
                    "USER_PRESENT",
                    "NETWORK_CONNECT",
                    "SCREEN_ON",
                    "SCREEN_OFF",
                    "APP_BACKGROUND");
        }

        eventCenter.start(app);
    }
}
