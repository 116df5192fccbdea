/*
 * Hands request outcomes to an executor as DeliveryTask runnables. deliverError wraps a failure in
 * a Response whose status code comes from an HttpException, or is -1 for any other throwable. The
 * executor field must be assigned before any delivery.
 */
package com.zennora.open.udid;

import java.util.concurrent.Executor;

final class Dispatcher {

    Executor executor;

    final static class DeliveryTask implements Runnable {

        private final Request request;
        private final Response response;

        DeliveryTask(Request request, Response response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public final void run() {

        }
    }

    public final void deliverError(Request request, Throwable t) {
        int statusCode = -1;
        if (t instanceof HttpException) {
            statusCode = ((HttpException) t).statusCode;
        }
        executor.execute(new DeliveryTask(request, Response.failure(statusCode, t)));
    }

}
