package com.zennora.data.open;

/**
 * A stored onPageResumed call, holding the page name and instance hash.
 */
final class PageResumeEvent implements EventQueue2.PendingEvent {
    final EventQueue2 owner;
    final String pageName;
    final int pageHash;
    final long timestamp;

    PageResumeEvent(EventQueue2 owner, String cls, int pageHash, long timestamp) {
        this.owner = owner;
        this.pageName = cls;
        this.pageHash = pageHash;
        this.timestamp = timestamp;
    }

    @Override
    public final void dispatch(LifecycleListener listener) {
        // pageHash together with pageName identifies the activity instance, as in buildKey.
        listener.onPageResumed(pageName, pageHash, timestamp);
    }

}
