/*
 * Captures one event's fields at construction, so they stay fixed until the task runs, then passes
 * them unchanged to the process's DataAgent.
 */
package com.zennora.data.open;

import java.util.Map;

/**
 * Hands an event from WKData to the agent on the task executor.
 */
final class EventTask extends GuardedTask {
    final boolean userDefined;
    final String eventId;
    final Map params;
    final long timestamp;
    final long value;

    EventTask(boolean userDefined, String eventId, Map params, long timestamp, long value) {
        this.userDefined = userDefined;
        this.eventId = eventId;
        this.params = params;
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public final void doWork() {
        // getAgent stays null until SdkHelper.init has run.
        SdkHelper.getAgent().onEvent(userDefined, eventId, params, timestamp, value);
    }
}
