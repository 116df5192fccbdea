package com.zennora.data.open;

/**
 * Runs onAutoPageStart off the lifecycle thread; the code field is carried but not used.
 */
final class PageStartTask extends GuardedTask {

    final DataAgent outer;
    final String eventName;
    final int code;
    final long timestamp;

    PageStartTask(DataAgent outer, String eventName, int code, long timestamp) {
        this.outer = outer;
        this.eventName = eventName;
        this.code = code;
        this.timestamp = timestamp;
    }

    @Override
    public final void doWork() {
        outer.onAutoPageStart(eventName, timestamp, false);
    }
}
