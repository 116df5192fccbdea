/*
 * Buffers lifecycle callbacks that arrive before any real listener exists. Each callback is
 * wrapped as a PendingEvent holding its arguments and is queued. drainTo later replays the whole
 * backlog to one listener and leaves the queue empty. Both queueing and draining lock this object,
 * so a callback arriving during a drain waits until the drain ends.
 */
package com.zennora.data.open;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class LifecycleEventQueue implements LifecycleListener {
    private final Queue queue = new LinkedBlockingQueue();

    private synchronized void enqueue(PendingEvent events) {
        this.queue.offer(events);
    }

    @Override
    public final void onSwitchToBackground(long openTs, long leaveTs, long diff) {
        this.enqueue(new BackgroundEvent(this, openTs, leaveTs, diff));
    }

    @Override
    public final void onSwitchToForeground(long openTs, boolean isBoot) {
        this.enqueue(new ForegroundEvent(this, openTs, isBoot));
    }

    @Override
    public final void onAbnormalBackground(long openTs, long leaveTs, long diff) {
        this.enqueue(new AbnormalBackgroundEvent(this, openTs, leaveTs, diff));
    }

    @Override
    public final void onPageResumed(String name, int hashCode, long openTs) {
        this.enqueue(new PageResumeEvent(this, name, hashCode, openTs));
    }

    @Override
    public final void onPagePaused(String name, int hashCode, long openTs, long leaveTs, long diff) {
        this.enqueue(new PageLeaveEvent(this, name, hashCode, openTs, leaveTs, diff));
    }

    @Override
    public final void onPageDestroyed(String name, int hashCode) {
        this.enqueue(new PageDestroyEvent(this, name, hashCode));
    }

    /**
     * Events are taken in FIFO order and removed as they go, so a second drain replays nothing
     * already delivered. An empty queue returns at once.
     */
    public final synchronized void drainTo(LifecycleListener listener) {
        if (!this.queue.isEmpty()) {
            while (true) {
                PendingEvent event;
                if ((event = (PendingEvent) this.queue.poll()) == null) {
                    break;
                }
                event.dispatch(listener);
            }
        }
    }

    /**
     * Each implementation calls the same listener method that produced it, with the arguments it
     * captured.
     */
    interface PendingEvent {
        void dispatch(LifecycleListener listener);
    }
}
