/*
 * Holds one abnormal-background callback that LifecycleEventQueue recorded: the open time, leave
 * time and duration of an earlier unfinished session. dispatch replays it unchanged to whichever
 * listener drains the queue.
 */
package com.zennora.data.open;

final class AbnormalBackgroundEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final long openTs;
    final long leaveTs;
    final long duration;
    AbnormalBackgroundEvent(LifecycleEventQueue owner, long openTs, long leaveTs, long duration) {
        this.owner = owner;

        this.openTs = openTs;
        this.leaveTs = leaveTs;
        this.duration = duration;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        listener.onAbnormalBackground(this.openTs, this.leaveTs, this.duration);
    }

}
