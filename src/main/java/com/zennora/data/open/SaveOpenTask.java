/*
 * Writes the current session's open record, elapsed time and wall time, to the session store. It
 * is run on SessionStore's executor when a foreground switch is delivered.
 */
package com.zennora.data.open;

import android.content.SharedPreferences;

final class SaveOpenTask implements Runnable {
    final SessionStore store;
    final long openElapsed;
    final long openTs;

    SaveOpenTask(SessionStore store, long openElapsed, long openTs) {

        this.store = store;
        this.openElapsed = openElapsed;
        this.openTs = openTs;
    }

    @Override
    public final void run() {
        try {
            SharedPreferences.Editor editor = this.store.getPrefs().edit();
            editor.putLong("__ob", this.openElapsed);
            editor.putLong("__o", this.openTs);
            // commit writes synchronously on the executor thread; any failure is swallowed and the
            // open record stays as it was.
            editor.commit();
        } catch (Throwable ignored) {
        }
    }
}
