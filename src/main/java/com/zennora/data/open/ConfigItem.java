package com.zennora.data.open;

/**
 * One event policy: the event id, its level (1 to 3) and the time it is available until.
 */
public final class ConfigItem {
    public String eventId;
    public int level;
    public long availableTime;

    /**
     * Leaves eventId null and both numbers at 0 until the fields are assigned.
     */
    public ConfigItem() {
    }

    public ConfigItem(String eventId, int level, long availableTime) {
        this.eventId = eventId;
        this.level = level;
        this.availableTime = availableTime;
    }
}
