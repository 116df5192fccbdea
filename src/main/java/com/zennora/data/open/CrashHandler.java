/*
 * Uncaught-exception handler that writes the crash time as the session's leave record. On the next
 * launch, ForegroundTracker sees both an open and a leave record and reports the session as an
 * abnormal background. It is a process-wide singleton that AppLifecycleTracker fills in and
 * installs.
 */
package com.zennora.data.open;

import android.content.Context;
import android.os.SystemClock;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    Context context;
    Thread.UncaughtExceptionHandler defaultHandler;
    boolean installed = false;

    private CrashHandler() {
    }

    static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            SessionStore storage = SessionStore.getInstance(context);
            // saveLeave uses commit, which writes before returning, so the record is stored before
            // the crash is passed on.
            storage.saveLeave(System.currentTimeMillis(), SystemClock.elapsedRealtime());
            // The crash goes to the handler that was default at install time, unless that handler
            // is the current default. Any failure in this path is swallowed.
            if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        } catch (Throwable ignored) {
        }
    }
}
