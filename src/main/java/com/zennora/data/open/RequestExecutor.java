/*
 * Process-wide singleton that runs each request on a cached thread pool, giving every RequestTask
 * the shared dispatcher built around a main-looper Handler.
 */
package com.zennora.data.open;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestExecutor {
    private static final RequestExecutor instance = new RequestExecutor();
    private ExecutorService executor = Executors.newCachedThreadPool();
    private ResponseDispatcher dispatcher = new ResponseDispatcher(new Handler(Looper.getMainLooper()));

    private RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        return instance;
    }

    /**
     * Synchronized so the null checks and recreation of the pool or dispatcher cannot race between
     * callers; returns at once while the task runs later.
     */
    public final synchronized void execute(BaseRequest baseRequest) {
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool();
        }
        if (this.dispatcher == null) {
            this.dispatcher = new ResponseDispatcher(new Handler(Looper.getMainLooper()));
        }
        this.executor.execute(new RequestTask(baseRequest, this.dispatcher));
    }
}
