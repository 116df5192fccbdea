/*
 * Keeps the open and leave times of the current session in shared preferences, each as a
 * wall-clock and elapsed-time pair, so a later process can tell whether a session ended normally.
 * A missing value reads as -1. One process-wide instance is created from the first context passed
 * in. Background writes go through one static executor, which runs them one at a time in
 * submission order.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SessionStore {
    private Context context;
    private SharedPreferences prefs;
    private static SessionStore instance;

    /**
     * At most one thread and an unbounded queue, so leave and open writes never overlap and keep
     * their order; the thread ends after 60 s idle.
     */
    static ExecutorService executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue());

    private SessionStore(Context context) {
        this.context = context;
    }

    final SharedPreferences getPrefs() {
        if (this.prefs == null) {
            synchronized (SessionStore.class) {
                if (this.prefs == null) {
                    this.prefs = this.context.getSharedPreferences("__wk_agent___l", Context.MODE_PRIVATE);
                }
            }
        }
        return this.prefs;
    }

    /**
     * Only the first context is kept; contexts passed later are ignored.
     */
    static SessionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionStore.class) {
                if (instance == null) {
                    instance = new SessionStore(context);
                }
            }
        }
        return instance;
    }

    final Pair getLastOpen() {
        // Pairs are (wall time, elapsed time), each -1 when never written or after clearAll.
        long lastOpenTs = this.getPrefs().getLong("__o", -1L);
        long lastOpenElapsed = this.getPrefs().getLong("__ob", -1L);
        return Pair.create(lastOpenTs, lastOpenElapsed);
    }

    final Pair getLastLeave() {
        long lastLeaveTs = this.getPrefs().getLong("__a", -1L);
        long lastLeaveElapsed = this.getPrefs().getLong("__ab", -1L);
        return Pair.create(lastLeaveTs, lastLeaveElapsed);
    }

    /**
     * Stores a wall time and an elapsed time as the leave record, off the caller's thread.
     */
    final void saveAsync(long leaveTs, long leaveElapsed) {
        executor.execute(new SaveLeaveTask(this, leaveTs, leaveElapsed));
    }

    final void clearAll() {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.clear();
        // apply updates the in-memory values at once and writes to disk later, so reads right
        // after this see -1.
        editor.apply();
    }

    final void saveLeave(long leaveTs, long leaveElapsed) {
        try {
            SharedPreferences.Editor editor = this.getPrefs().edit();
            editor.putLong("__a", leaveTs);
            editor.putLong("__ab", leaveElapsed);
            // Called from the crash path and from the executor; commit blocks until written, and
            // any failure is swallowed.
            editor.commit();
        } catch (Throwable ignored) {
        }
    }
}
