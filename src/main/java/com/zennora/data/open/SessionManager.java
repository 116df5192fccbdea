/*
 * Keeps the session id, the last-active time and the user id, each cached in memory and saved in a
 * private preferences file. A session id is its start time in millis. getOrStartSession reuses the
 * id until the last-active time is older than ReportConfig's session interval, then clears it and
 * records "$open" under a new id, which also goes to PageTracker. init must run first, because it
 * stores the context the preferences need, and it also queues InitTask. The session methods are
 * synchronized on the singleton, so the expiry check and the start of a new session happen as one
 * step.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionManager {

    ////////////////////////////////////////////////////////////////////////
    // const
    ////////////////////////////////////////////////////////////////////////

    private static final String FILE_NAME = "__wk_agent_session";
    private static final String KEY_SESSION_ID = "current";
    private static final String KEY_LAST_ACTIVE = "lastActive";
    /**
     * Package-visible so LogoutTask and UserIdTask use the same key.
     */
    static final String KEY_USER_ID = "userId";

    ////////////////////////////////////////////////////////////////////////
    // singleton
    ////////////////////////////////////////////////////////////////////////

    private static final SessionManager instance;

    public static SessionManager getInstance() {
        return instance;
    }

    static {
        instance = new SessionManager();
    }

    private SessionManager() { }

    ////////////////////////////////////////////////////////////////////////
    // variable
    ////////////////////////////////////////////////////////////////////////

    public boolean initialized = false;

    /**
     * Must be set by init before getPrefs runs.
     */
    public Context appContext;
    private volatile SharedPreferences prefs;

    /**
     * "" means not loaded or expired. getCurrentSessionId then falls back to the stored value.
     */
    private final AtomicReference sessionId = new AtomicReference<>("");
    /**
     * Keeps the latest non-empty id, even after expiry clears the current one.
     */
    private final AtomicReference lastSessionId = new AtomicReference<>("");
    /**
     * -1 means unknown in memory, so getLastActive reads the stored value.
     */
    private final AtomicLong lastActiveTime = new AtomicLong(-1);

    /**
     * While this is true, isSessionExpired answers false, so no new session is started.
     */
    public final AtomicBoolean pendingInit = new AtomicBoolean(false);

    /**
     * null means not yet loaded. logout sets "", so the id is not read from storage again.
     */
    private String userId;

    /**
     * True while an automatically tracked page is resumed.
     */
    public final AtomicBoolean resumed = new AtomicBoolean(false);

    /**
     * volatile because startPage and getCurrentPage are not synchronized.
     */
    private volatile String currentPage;

    /**
     * Only the first "$open" in this process carries isBoot.
     */
    private boolean isBoot = true;

    ////////////////////////////////////////////////////////////////////////
    // shared prefs
    ////////////////////////////////////////////////////////////////////////

    final SharedPreferences getPrefs() {
        // Double-checked locking with the volatile field opens the file once.
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    ////////////////////////////////////////////////////////////////////////
    // session state
    ////////////////////////////////////////////////////////////////////////

    /**
     * Expire current session
     */
    final synchronized void expireSession() {
        // Does nothing when there is no id or no known active time. Otherwise it sets -1 and ""
        // both in memory and in storage.
        String id = getCurrentSessionId();
        long active = getLastActive();
        if (TextUtils.isEmpty(id) || active == -1) {
            return;
        }
        lastActiveTime.set(-1);
        saveLastActive(lastActiveTime.get());
        sessionId.set("");
        saveSessionId((String) sessionId.get());
    }

    /**
     * @return current session Id, or null if not exist
     */
    private synchronized String getCurrentSessionId() {
        // Checks memory first, then storage. An empty stored id gives null rather than "".
        String sessionIdStr = null;
        if (!TextUtils.isEmpty((String) sessionId.get())) {
            sessionIdStr = (String) sessionId.get();
        } else {
            sessionIdStr = loadSessionId();
            if (TextUtils.isEmpty(sessionIdStr)) {
                return null;
            }
            sessionId.set(sessionIdStr);
            sessionIdStr = (String) sessionId.get();
        }
        return sessionIdStr;
    }

    /**
     * Expired when lastActive plus the interval is before now. For example, last active at
     * 1,000,000 with a 30,000 ms interval is live at 1,030,000 and expired at 1,030,001. A missing
     * time of -1 makes the sum far below now, so the session counts as expired.
     */
    private synchronized boolean isSessionExpired() {
        if (pendingInit.get()) return false;
        final long now = System.currentTimeMillis();
        final long lastActive = getLastActive();
        final boolean isSessionExpired = (lastActive + ReportConfig.getSessionInterval() < now);
        return isSessionExpired;
    }

    // Query last active
    private synchronized long getLastActive() {
        // A stored -1 is not cached, so a missing value is read from storage on each call.
        if (lastActiveTime.get() != -1) {
            return lastActiveTime.get();
        }
        long lastActive = loadLastActive();
        if (lastActive != -1) {
            lastActiveTime.set(lastActive);
        }
        return lastActive;
    }

    /**
     * The same millis become the id, the last-active time and the "__e" time, and each is
     * committed to storage at once.
     */
    private synchronized String startNewSession() {
        long curTime = System.currentTimeMillis();
        sessionId.set(String.valueOf(curTime));
        lastSessionId.set(sessionId.get());
        saveSessionId((String) sessionId.get());
        lastActiveTime.set(curTime);
        saveLastActive(lastActiveTime.get());
        saveLastEventTime(curTime);
        return (String) sessionId.get();
    }

    ////////////////////////////////////////////////////////////////////////
    // load/save operations
    ////////////////////////////////////////////////////////////////////////
    private synchronized String loadSessionId() {
        return getPrefs().getString(KEY_SESSION_ID, null);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    private synchronized boolean saveSessionId(String sessionId) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        return editor.commit();
    }

    private synchronized long loadLastActive() {
        return getPrefs().getLong(KEY_LAST_ACTIVE, -1);
    }

    private synchronized boolean saveLastActive(long timestamp) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_ACTIVE, timestamp);
        return editor.commit();
    }

    private synchronized boolean saveLastEventTime(long timestamp) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("__e", timestamp);
        return editor.commit();
    }

    ////////////////////////////////////////////////////////////////////////
    // public
    ////////////////////////////////////////////////////////////////////////

    public final synchronized void init(Context context) {
        // Later calls keep the first context. Because the lock is held, no other synchronized call
        // sees init half done.
        if (initialized) {
            return;
        }
        this.appContext = context;
        TaskExecutor.execute(new InitTask(this));
        initialized = true;
    }

    public final synchronized void logout() {

        // Before init this only logs. After init the in-memory id is cleared at once, and storage
        // is cleared by LogoutTask.
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }

        userId = "";
        TaskExecutor.execute(new LogoutTask(this));
    }

    public final synchronized void setUserId(String userId) {

        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return;
        }

        // Memory is updated at once, so getUserId sees the new id before the background write
        // finishes.
        this.userId = userId;
        TaskExecutor.execute(new UserIdTask(this, userId));
    }

    /**
     * Returns (true, new id) after expiring the old session and recording "$open" when the session
     * is expired or missing. Otherwise it returns (false, current id). It does not touch the
     * active time; refreshSession calls markActive afterwards.
     */
    public final synchronized Pair getOrStartSession(String page) {
        String id = getCurrentSessionId();
        boolean isSessionExpired = isSessionExpired();
        if (isSessionExpired || TextUtils.isEmpty(id)) {
            expireSession();
            return Pair.create(true, recordOpen(page));
        } else {
            return Pair.create(false, id);
        }
    }

    public final synchronized void markActive() {
        lastActiveTime.set(System.currentTimeMillis());
        saveLastActive(lastActiveTime.get());
    }

    public final synchronized String getSessionId() {

        // Before init, returns the fixed string "9999999999999" without reading storage. After
        // init, returns "0" when no session exists.
        if (!initialized) {
            Log.e("WKData", "WKData not initialize!!！");
            return "9999999999999";
        }

        String wkCurSessionId = getCurrentSessionId();
        if (!TextUtils.isEmpty(wkCurSessionId)) {
            return wkCurSessionId;
        }
        return "0";
    }

    /**
     * The page last resumed, reported with a new session's $open.
     */
    public final void startPage(String page) {
        currentPage = page;
    }

    public final String getCurrentPage() {
        return currentPage;
    }

    /**
     * Keeps the current session, or opens a new one for the current page when it has expired,
     * then marks it active.
     */
    public final synchronized void refreshSession() {
        getOrStartSession(currentPage);
        markActive();
    }

    /**
     * The first call reads storage, with "" when nothing is saved. After that the cached value is
     * returned.
     */
    public final synchronized String getUserId() {
        if (userId != null) {
            return userId;
        }
        userId = getPrefs().getString(KEY_USER_ID, "");
        return userId;
    }

    /**
     * Copies a live id into lastSessionId. After expiry it still returns the last id seen, or ""
     * if none was seen in this process.
     */
    public final synchronized String getLastSessionId() {
        // if we have session
        String wkCurSessionId = getCurrentSessionId();
        if (!TextUtils.isEmpty(wkCurSessionId)) {
            lastSessionId.set(wkCurSessionId);
        }
        return (String) lastSessionId.get();
    }

    ////////////////////////////////////////////////////////////////////////
    // private
    ////////////////////////////////////////////////////////////////////////
    private synchronized String recordOpen(String page) {
        // The new session is started first, so SdkConfig and the event carry the new id.
        String currentSession = startNewSession();
        SdkConfig.sessionId = currentSession;

        // startNewSession has just set this to the start time, so "$open" is stamped with the
        // session start.
        long lastActiveTime = this.lastActiveTime.get();
        final Map extras = new HashMap<>();
        if (this.isBoot) extras.put("isBoot", "1");
        if (!TextUtils.isEmpty(page)) extras.put("page", page);
        final long free = Environment.getDataDirectory().getFreeSpace();
        // report the free space only when the data partition has 50 MB or less
        final boolean isDataLowSize = free <= 50 * 1024 * 1024;
        if (isDataLowSize) {
            extras.put("freeSpace", Formatter.formatFileSize(appContext, Environment.getDataDirectory().getFreeSpace()));
        }
        AgentUtils.addCommonParams(extras, this);

        final EventRecord regular = EventRecord.create("$open", extras, lastActiveTime, 0);

        // The same extras map goes into both the record and the report. PageTracker may then send
        // "$active" built from that record.
        EventReporter.report("$open", extras, lastActiveTime);

        PageTracker.getInstance().trackActive(regular);

        isBoot = false;

        return currentSession;
    }

}
