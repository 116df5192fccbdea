package com.zennora.data.open;

/**
 * Loads the session preferences and the stored user id off the caller's thread.
 */
final class InitTask extends GuardedTask {
    final SessionManager manager;

    InitTask(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void doWork() {
        // Both calls are made only to load the values; their results are discarded.
        manager.getPrefs();
        manager.getUserId();
    }
}
