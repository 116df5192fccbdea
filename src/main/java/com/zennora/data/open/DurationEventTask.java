package com.zennora.data.open;

/**
 * Main process: a sub-process page pause, reported as the agent's auto page end marked sub.
 */
final class DurationEventTask extends GuardedTask {
    final ServiceStub stub;
    final String page;
    final int code;
    final long timestamp;
    final long duration;

    DurationEventTask(ServiceStub stub, String page, int code, long timestamp, long duration) {
        this.stub = stub;
        this.page = page;
        this.code = code;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    @Override
    public final void doWork() {
        // The final true marks this as a sub-process page end; the code field is not passed to the
        // agent.
        SdkHelper.getAgent().onAutoPageEnd(page, timestamp, duration, true);
    }
}
