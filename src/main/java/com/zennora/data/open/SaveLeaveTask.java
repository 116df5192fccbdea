/*
 * Captures the leave's wall-clock and elapsed times at construction, so saveLeave stores the
 * moment the task was made, not the moment it runs.
 */
package com.zennora.data.open;

/**
 * Stores a leave record on the SessionStore executor.
 */
final class SaveLeaveTask implements Runnable {
    final SessionStore store;
    final long leaveTs;
    final long leaveElapsed;

    SaveLeaveTask(SessionStore store, long leaveTs, long leaveElapsed) {
        this.store = store;
        this.leaveTs = leaveTs;
        this.leaveElapsed = leaveElapsed;
    }

    @Override
    public final void run() {
        store.saveLeave(leaveTs, leaveElapsed);
    }
}
