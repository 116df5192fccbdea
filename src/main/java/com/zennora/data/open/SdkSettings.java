/*
 * Process-wide singleton that keeps increasing sequence counters in a SharedPreferences file named
 * per process and starts a one-time background task. A counter holding -1 has not been loaded yet.
 * loadSequences fills the counters from the file, and nextInsertSeq loads, increments and writes
 * the insert counter back.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    private final AtomicLong insertSeq;
    /**
     * Opened once, with the context of the first call; later contexts are ignored. volatile lets
     * the double-checked locking in getPrefs publish the fully built instance.
     */
    private volatile SharedPreferences prefs;
    private final AtomicLong sessionSeq;
    private boolean started;
    private final AtomicLong updateSeq;
    private final AtomicReference processSuffix = new AtomicReference<>();
    private SharedPreferences getPrefs(Context context) {
        if (this.prefs == null) {
            synchronized (this) {
                if (this.prefs == null) {
                    // If the process suffix could not be found, it is null and the file name ends
                    // in "null".
                    this.prefs = context.getSharedPreferences("wk__mon_seq_" + getProcessSuffix(context), Context.MODE_PRIVATE);
                }
            }
        }
        return this.prefs;
    }

    private SdkSettings() {
        this.started = false;
        this.insertSeq = new AtomicLong(-1L);
        this.updateSeq = new AtomicLong(-1L);
        this.sessionSeq = new AtomicLong(-1L);
    }

    final synchronized void loadSequences(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A counter is read from the file only while it still holds -1, so a value already
        // advanced in memory is never overwritten. A missing key reads as 0.
        if (this.insertSeq.get() == -1) {
            this.insertSeq.set(prefs.getLong("iSeq", 0L));
        }
        if (this.updateSeq.get() == -1) {
            this.updateSeq.set(prefs.getLong("uSeq", 0L));
        }
        if (this.sessionSeq.get() == -1) {
            this.sessionSeq.set(prefs.getLong("sSeq", 0L));
        }
    }

    // "main" for the main process, "sub_<name>" for a ":name" sub-process
    private String getProcessSuffix(Context context) {
        if (TextUtils.isEmpty((CharSequence) this.processSuffix.get())) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            try {
                List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> it = processList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningAppProcessInfo process = it.next();
                    if (process.pid == pid) {
                        String processName = process.processName;
                        // "com.app:push" splits into two parts and gives "sub_push". A name with
                        // no colon, or with more than one, gives "main".
                        String[] pn = processName.split(":");
                        if (pn.length == 2) {
                            this.processSuffix.set("sub_" + pn[1]);
                            break;
                        }
                        this.processSuffix.set("main");
                        break;
                    }
                }
            } catch (Throwable th) {
                Log.e("records-trace", "Can not get process name", th);
            }
        }
        return (String) this.processSuffix.get();
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    final void attachContext(Context context) {
        startBackground(context);
    }

    public final synchronized void startBackground(Context context) {
        if (this.started) {
            return;
        }
        try {
            Thread thread = new Thread(new SettingsStartTask(this, context));
            thread.start();
        } catch (Throwable th) {
        }
        // Set even when the thread could not start, so no later call tries again.
        this.started = true;
    }

    public final synchronized long nextInsertSeq(Context context) {
        loadSequences(context);
        // On a fresh file the first call returns 1. commit writes the new value synchronously
        // before the number is returned.
        long nextSeq = this.insertSeq.addAndGet(1L);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("iSeq", nextSeq);
        editor.commit();
        return nextSeq;
    }
}
