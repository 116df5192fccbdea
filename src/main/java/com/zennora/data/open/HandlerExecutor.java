/*
 * Adapts an Android Handler to Executor, so each command is queued on that handler's looper and
 * runs there in post order.
 */
package com.zennora.data.open;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each delivery on the dispatcher's handler thread.
 */
final class HandlerExecutor implements Executor {
    private final Handler handler;

    HandlerExecutor(ResponseDispatcher dispatcher, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }
}
