/*
 * Builds the event parameters from a copy of the caller's map plus "sub"="1". It then reports
 * through onEvent when direct, or through report otherwise.
 */
package com.zennora.data.open;

import java.util.HashMap;
import java.util.Map;

/**
 * Sub-process: reports an event from this process, marked sub.
 */
final class CustomEventTask extends GuardedTask {
    final Map params;
    final boolean direct;
    final String eventId;
    final long timestamp;
    final long duration;

    CustomEventTask(Map params, boolean direct, String eventId, long timestamp, long duration) {
        this.params = params;
        this.direct = direct;
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    @Override
    public final void doWork() {
        // Copying into a new map leaves the caller's map without the added "sub" and "dur" keys.
        Map eventParams = new HashMap();
        if (params != null) {
            eventParams.putAll(params);
        }
        eventParams.put("sub", "1");
        // Direct events never carry "dur", even when a duration was given.
        if (direct) {
            EventReporter.onEvent(eventId, eventParams, timestamp);
            return;
        }
        // A zero or negative duration adds nothing; 1500 adds "dur"="1500".
        if (duration > 0) {
            eventParams.put("dur", String.valueOf(duration));
        }
        EventReporter.report(eventId, eventParams, timestamp);
    }
}
