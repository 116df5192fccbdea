package com.zennora.data.open;

/**
 * Main process: a sub-process page resume, reported as the agent's auto page start marked sub.
 */
final class SingleEventTask extends GuardedTask {
    final ServiceStub stub;
    final String page;
    final int code;
    final long timestamp;

    SingleEventTask(ServiceStub stub, String page, int code, long timestamp) {
        this.stub = stub;
        this.page = page;
        this.code = code;
        this.timestamp = timestamp;
    }

    @Override
    public final void doWork() {
        // Uses the time sent with the event, not the run time; needs SdkHelper.init first, or
        // getAgent is null.
        SdkHelper.getAgent().onAutoPageStart(page, timestamp, true);
    }
}
