/*
 * Queued by `DataAgent.SessionCallback` when a page pauses, so the synchronized `onAutoPageEnd`
 * runs on a `TaskExecutor` thread.
 */
package com.zennora.data.open;

/**
 * Passes the leave timestamp and duration on to onAutoPageEnd.
 */
final class PageEndTask extends GuardedTask {

    final DataAgent outer;

    final String eventName;
    final int code;
    final long timestamp;
    final long duration;

    PageEndTask(DataAgent outer, String eventName, int code, long timestamp, long duration) {
        this.outer = outer;
        this.eventName = eventName;
        this.code = code;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    @Override
    public final void doWork() {
        // `isSub` is always false from here, and `code` is kept but not passed on.
        outer.onAutoPageEnd(eventName, timestamp, duration, false);
    }
}
