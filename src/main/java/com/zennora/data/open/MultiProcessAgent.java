/*
 * Entry point for non-main processes. `DataAgent.onEvent` routes events to `dispatchEvent`, and
 * `initForSubprocess` starts the shared `RemoteServiceManager` that forwards page events over
 * Binder.
 */
package com.zennora.data.open;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * 多进程代理
 */
public final class MultiProcessAgent {

    /**
     * One manager per process, so all forwarded page events share a single binding, executor and
     * permit.
     */
    static final RemoteServiceManager agent = new RemoteServiceManager();

    static void dispatchEvent(boolean direct, String event_id, Map event_param, long timestamp, long event_dur) {
        if (TextUtils.isEmpty(event_id)) return;
        event_id = event_id.trim();
        if (TextUtils.isEmpty(event_id)) return;
        // Blank or whitespace-only ids are dropped above, before any task is queued.
        TaskExecutor.execute(new CustomEventTask(event_param, direct, event_id, timestamp, event_dur));
    }

    static void initForSubprocess(Application app) {
        if (AgentUtils.isMainProcess(app.getApplicationContext())) {
            Log.w("WKData", "Do not use MultiProcessAgent for main process");
            return;
        }
        agent.init(app);
    }
}
