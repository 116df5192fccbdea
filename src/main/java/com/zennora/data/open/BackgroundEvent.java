/*
 * Holds one recorded switch-to-background callback: session open time, leave time and elapsed
 * duration. dispatch replays it to the listener that drains LifecycleEventQueue.
 */
package com.zennora.data.open;

final class BackgroundEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final long openTs;
    final long leaveTs;
    final long duration;

    BackgroundEvent(LifecycleEventQueue owner, long openTs, long leaveTs, long duration) {
        this.owner = owner;

        this.openTs = openTs;
        this.leaveTs = leaveTs;
        this.duration = duration;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        listener.onSwitchToBackground(this.openTs, this.leaveTs, this.duration);
    }

}
