/*
 * Holds one recorded page-destroy callback, the activity's class name and hash code, and replays
 * it to a listener through dispatch.
 */
package com.zennora.data.open;

final class PageDestroyEvent implements LifecycleEventQueue.PendingEvent {
    final LifecycleEventQueue owner;
    final String pageName;
    final int pageHash;

    PageDestroyEvent(LifecycleEventQueue owner, String cls, int pageHash) {
        this.owner = owner;
        this.pageName = cls;
        this.pageHash = pageHash;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        listener.onPageDestroyed(pageName, pageHash);
    }

}
