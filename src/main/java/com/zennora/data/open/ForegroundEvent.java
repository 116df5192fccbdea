package com.zennora.data.open;

/**
 * A stored onSwitchToForeground call; owner is kept but never read here.
 */
final class ForegroundEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final long timestamp;
    final boolean isBoot;
    ForegroundEvent(LifecycleEventQueue owner, long timestamp, boolean isBoot) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.isBoot = isBoot;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        // Replays the values captured when the event occurred, not the current time.
        listener.onSwitchToForeground(timestamp, isBoot);
    }

}
