/*
 * Holds one recorded page-pause callback with page name, hash, open and leave wall times and
 * elapsed duration. openTs may be -1 and duration 0 when the tracker had no matching resume.
 * dispatch replays it unchanged.
 */
package com.zennora.data.open;

final class PageLeaveEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final String pageName;
    final int pageHash;
    final long openTs;
    final long leaveTs;
    final long duration;

    PageLeaveEvent(LifecycleEventQueue owner, String pageName, int pageHash, long openTs, long leaveTs, long duration) {
        this.owner = owner;

        this.pageName = pageName;
        this.pageHash = pageHash;
        this.openTs = openTs;
        this.leaveTs = leaveTs;
        this.duration = duration;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        listener.onPagePaused(pageName, pageHash, this.openTs, this.leaveTs, this.duration);
    }

}
