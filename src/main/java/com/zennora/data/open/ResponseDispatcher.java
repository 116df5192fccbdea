/*
 * Wraps a Handler into an executor and delivers each result by running a DeliveryRunnable on it.
 */
package com.zennora.data.open;

import android.os.Handler;

import java.util.concurrent.Executor;

final class ResponseDispatcher {
    final Executor executor;
    ResponseDispatcher(final Handler handler) {
        this.executor = new HandlerExecutor(this, handler);
    }

    /**
     * Turns a failure into a NetResult: an HttpException keeps its status code, anything else gets
     * -1.
     */
    public final void deliverError(BaseRequest request, Throwable throwable) {
        int statusCode = throwable instanceof HttpException ? ((HttpException)throwable).statusCode : -1;
        this.executor.execute(new DeliveryRunnable(request, NetResult.error(statusCode, throwable)));
    }


    /**
     * Pairs a request with its result so the listener call can be queued as one task.
     */
    static final class DeliveryRunnable implements Runnable {
        private final BaseRequest request;
        private final NetResult result;

        DeliveryRunnable(BaseRequest request, NetResult netResult) {
            this.request = request;
            this.result = netResult;
        }

        @Override
        public final void run() {
            // With no listener the result is dropped.
            if (this.request.listener != null) {
                this.request.listener.onResponse(this.result);
            }
        }
    }

}
