/*
 * Holds one recorded page-resume callback, the class name, hash code and resume wall time, and
 * replays it to a listener through dispatch.
 */
package com.zennora.data.open;

final class PageResumeEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final String pageName;
    final int pageHash;
    final long timestamp;

    PageResumeEvent(LifecycleEventQueue owner, String cls, int pageHash, long timestamp) {
        this.owner = owner;
        this.pageName = cls;
        this.pageHash = pageHash;
        this.timestamp = timestamp;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        listener.onPageResumed(pageName, pageHash, timestamp);
    }

}
