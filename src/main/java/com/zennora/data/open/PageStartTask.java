package com.zennora.data.open;

import java.util.Map;

/**
 * Runs onAutoPageStart off the lifecycle thread; the code field is carried but not used. Built
 * by WKData.onPageStart, it runs the manual onPageStart with its params instead.
 */
final class PageStartTask extends GuardedTask {

    final DataAgent outer;
    final String eventName;
    final int code;
    final long timestamp;
    private boolean manual;
    private Map params;

    PageStartTask(String eventName, long timestamp, Map params) {
        this(SdkHelper.getAgent(), eventName, -1, timestamp);
        this.manual = true;
        this.params = params;
    }

    PageStartTask(DataAgent outer, String eventName, int code, long timestamp) {
        this.outer = outer;
        this.eventName = eventName;
        this.code = code;
        this.timestamp = timestamp;
    }

    @Override
    public final void doWork() {
        if (manual) {
            outer.onPageStart(eventName, timestamp, params);
            return;
        }
        outer.onAutoPageStart(eventName, timestamp, false);
    }
}
