package com.zennora.data.open;

/**
 * Passes the leave timestamp and duration through as onAutoPageEnd's timestamp and duration.
 */
final class PageEndTask extends GuardedTask {

    final DataAgent outer;

    final String eventName;
    final int code;
    final long startTime;
    final long endTime;

    PageEndTask(DataAgent outer, String eventName, int code, long startTime, long endTime) {
        this.outer = outer;
        this.eventName = eventName;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void doWork() {
        outer.onAutoPageEnd(eventName, startTime, endTime, false);
    }
}
