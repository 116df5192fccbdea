/*
 * Routes analytics events for the app. `init` checks which process it runs in: a non-main process
 * with the multiprocess service declared hands off to `MultiProcessAgent`, while the main process
 * sets up the session manager, event center, triggers and lifecycle tracking. `SessionCallback`
 * turns page resume and pause into `PageStartTask` and `PageEndTask`, which call `onAutoPageStart`
 * and `onAutoPageEnd`. Manual pages go through `onPageStart` and `onPageEnd`, which share
 * `pageStartTimes` to work out durations. All of these paths end in `onEvent`, which either
 * forwards the event to the other process or adds common params and hands it to `EventReporter`.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

final class DataAgent {

    /**
     * Set true only at the end of a successful `init`; in a non-main process without the service
     * declared it stays false, so every later call just logs and drops.
     */
    private boolean initialized = false;

    private SessionManager sessionManager;

    /**
     * `currentPageRef` holds the manual page now open, or "" when none; `pageStartTimes` maps a
     * trimmed page name to its start timestamp, written by `onPageStart` and removed by
     * `onPageEnd`, neither of which is synchronized.
     */
    AtomicReference currentPageRef;
    Map pageStartTimes;
    /**
     * Name of the previous automatic page, sent as "pre" on the next `$auto_page_s`.
     */
    private String lastPage;
    private EventCenter eventCenter;
    private Context appContext;

    // constructor
    DataAgent() {
        sessionManager = SessionManager.getInstance();
        pageStartTimes = new ConcurrentHashMap();
        // Starts at "" rather than null, the same value `onPageEnd` sets when a page closes.
        currentPageRef = new AtomicReference("");
    }

    /**
     * Synchronized with the `initialized` guard, so a second call only logs a warning.
     */
    final synchronized void init(Application app) {
        if (initialized) {
            Log.w("WKData", "already initialized");
            return;
        }

        appContext = app.getApplicationContext();
        AgentUtils.setAppContext(appContext);
        SdkSettings.getInstance().attachContext(appContext);

        // Other processes keep no session state here; their events go through `MultiProcessAgent`
        // to the service, and the call stops here in every case.
        if (!AgentUtils.isMainProcess(appContext)) {
            if (AgentUtils.checkMultiprocessService(appContext)) {
                MultiProcessAgent.initForSubprocess(app);
                initialized = true;
            } else {
                Log.w("WKData",  "WKDataMultiprocessService not config in manifest for NON-MAIN process events!!!");
            }
            return;
        }

        eventCenter = EventCenter.getInstance();
        sessionManager.init(appContext);

        // `sessionRestart` is read once, here, so a later `setMode` does not register the trigger
        // in this process.
        if (ReportConfig.sessionRestart) {
            EventTrigger eventTrigger = EventTrigger.getInstance();
            eventTrigger.init(appContext);
            eventCenter.register(eventTrigger,
                    "PROCESS_START",
                    "MAX_DELAY",
                    "USER_PRESENT",
                    "NETWORK_CONNECT",
                    "SCREEN_ON",
                    "SCREEN_OFF",
                    "APP_BACKGROUND",
                    "ACTIVITY_DESTROY");
        }

        eventCenter.register(new ProcessStartEvent(appContext), "PROCESS_START");

        AppLifecycleTracker.init(app);

        // Set before the listener is added and the event center starts, so callbacks fired from
        // then on pass the `initialized` checks.
        initialized = true;

        SessionCallback cb = new SessionCallback();

        AppLifecycleTracker.getInstance().addListener(cb);

        eventCenter.start(app);
    }

    /**
     * Reports `$auto_page_e` even when the session manager is not ready; only the session steps
     * after the event are skipped. Errors are logged, not thrown back to the task.
     */
    final synchronized void onAutoPageEnd(String pageName, long timestamp, long duration, boolean isSub) {
        try {
            if (!initialized) {
                warnIfNotInitialized();
                return;
            }

            Map eventParams = new HashMap(3);
            eventParams.put("page", pageName);
            if (isSub) {
                eventParams.put("sub", "1");
            }

            // The duration goes to `onEvent` as `event_dur`, which adds "dur" only when it is
            // above 0, so a duration of 0 sends no "dur".
            onEvent(false, "$auto_page_e", eventParams, timestamp, duration);

            if (!sessionManager.initialized) {
                Log.e("WKData", "WKData not initialize!!！");
                return;
            }
            PageTracker.getInstance().trackDelayedActive(pageName);

            sessionManager.refreshSession();
            sessionManager.resumed.set(false);
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    /**
     * Example: a start recorded at 1000 and an end at 4500 gives "dur" = "3500". If no start was
     * recorded, `$page_e` goes out without "dur" and `currentPageRef` is left unchanged.
     */
    final void onPageEnd(String pageName, long timestamp, Map params) {
        if (TextUtils.isEmpty(pageName)) {
            // 页面名称为空
            return;
        }

        // Trimming matches `onPageStart`, so " home " and "home" use the same `pageStartTimes`
        // key.
        pageName = pageName.trim();
        if (TextUtils.isEmpty(pageName)) {
            // 页面名称为空
            return;
        }

        HashMap eventParams = new HashMap();
        if (params != null && params.size() > 0) {
            eventParams.putAll(params);
        }

        // Put after the caller's params, so it replaces any "page" key the caller supplied.
        eventParams.put("page", pageName);
        if (pageStartTimes.containsKey(pageName)) {
            long duration = timestamp - (Long) pageStartTimes.get(pageName);
            eventParams.put("dur", "" + duration);

            currentPageRef.set("");
            pageStartTimes.remove(pageName);
        }

        // -1 keeps `onEvent` from adding its own "dur", so the value computed above is the one
        // sent.
        onEvent(false, "$page_e", eventParams, timestamp, -1L);
    }

    /**
     * Records the start that onPageEnd reads and reports $page_s; blank names are ignored as there.
     */
    final void onPageStart(String pageName, long timestamp, Map params) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        pageName = pageName.trim();
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        HashMap eventParams = new HashMap();
        if (params != null && params.size() > 0) {
            eventParams.putAll(params);
        }

        eventParams.put("page", pageName);
        // A second start before an end overwrites the earlier timestamp, so the duration is
        // measured from the latest start.
        pageStartTimes.put(pageName, timestamp);
        currentPageRef.set(pageName);

        onEvent(false, "$page_s", eventParams, timestamp, -1L);
    }

    /**
     * Unlike the manual path, the name is not trimmed here, and a blank name is rejected before
     * the `initialized` check, so it logs nothing.
     */
    final synchronized void onAutoPageStart(String pageName, long timestamp, boolean isSub) {
        try {
            if (TextUtils.isEmpty(pageName)) {
                // 页面名称为空
                return;
            }

            if (!initialized) {
                warnIfNotInitialized();
                return;
            }

            Map eventParams = new HashMap(1);
            eventParams.put("page", pageName);
            if (isSub) {
                eventParams.put("sub", "1");
            }

            if (!TextUtils.isEmpty(lastPage)) {
                eventParams.put("pre", lastPage);
            }

            // Updated before reporting, so the next start sees this page as "pre" even if the
            // session steps below are skipped.
            lastPage = pageName;

            onEvent(false, "$auto_page_s", eventParams, timestamp, -1L);

            if (!sessionManager.initialized) {
                Log.e("WKData", "WKData not initialize!!！");
                return;
            }
            // The session manager records the page first, then is marked resumed, then refreshes,
            // and only then is `PageTracker` told about the resume.
            sessionManager.startPage(pageName);
            sessionManager.resumed.set(true);
            sessionManager.refreshSession();
            PageTracker.getInstance().onResume();
        } catch (Throwable e) {
            Logger.e(e);
        }
    }

    final void onEvent(boolean direct, String event_id, Map event_param, long timestamp, long event_dur) {
        if (!initialized) {
            warnIfNotInitialized();
            return;
        }

        // In a non-main process the event is forwarded before its id is checked here;
        // `dispatchEvent` does its own blank-id check.
        if (!AgentUtils.isMainProcess(appContext)) {
            MultiProcessAgent.dispatchEvent(
                    direct,
                    event_id,
                    event_param,
                    timestamp,
                    event_dur);
            return;
        }

        if (!initialized) {
            warnIfNotInitialized();
            return;
        }

        if (TextUtils.isEmpty(event_id)) {
            Log.w("WKData", "onEvent funId is empty");
            return;
        }

        String trimmedId = event_id.trim();

        if (TextUtils.isEmpty(trimmedId)) {
            Log.w("WKData", "onEvent funId is empty");
            return;
        }

        // A `$page_e` refreshes the session before the current page is read on the next line.
        if ("$page_e".equals(trimmedId)) {
            sessionManager.refreshSession();
        }

        // Updated on every main-process event that gets past the id checks;
        // `ServiceStub.getCurrentPage` serves this value to other processes.
        SdkConfig.currentPage = sessionManager.getCurrentPage();

        // A direct event passes the caller's map to `EventReporter.onEvent` as is, with no "dur"
        // and no common params.
        if (direct) {
            EventReporter.onEvent(
                    trimmedId,
                    event_param,
                    timestamp);
        } else {

            // The caller's map is copied, so adding "dur" and the common params does not change
            // it.
            HashMap eventParams = new HashMap();
            if (event_param != null && event_param.size() > 0) {
                eventParams.putAll(event_param);
            }

            // Example: `event_dur` 1500 adds "dur" = "1500"; 0 or -1 adds nothing, so a "dur"
            // already in the caller's params is kept.
            if (event_dur > 0) {
                eventParams.put("dur", String.valueOf(event_dur));
            }

            AgentUtils.addCommonParams(eventParams, sessionManager);
            EventReporter.report(
                    trimmedId,
                    eventParams,
                    timestamp);
        }
    }


    private void warnIfNotInitialized() {
        if (!initialized) Log.e("WKData", "WKData has not initialized!!!");
    }



    /**
     * Reacts only to page resume and pause, queuing each on `TaskExecutor` so the synchronized
     * page methods run off the lifecycle callback thread.
     */
    final class SessionCallback implements
            LifecycleListener {
        private SessionCallback() {
        }

        @Override
        public final void onAbnormalBackground(long openTs, long leaveTs, long duration) {
        }

        @Override
        public final void onSwitchToBackground(long openTs, long leaveTs, long duration) {
        }

        @Override
        public final void onPageResumed(String pageName, int code, long timestamp) {
            TaskExecutor.execute(new PageStartTask(
                    DataAgent.this,
                    pageName,
                    code,
                    timestamp));
        }

        @Override
        public final void onPagePaused(String pageName, int code, long openTs, long leaveTs, long dur) {
            // Passes `leaveTs` as the event time; `openTs` is dropped.
            TaskExecutor.execute(new PageEndTask(
                    DataAgent.this,
                    pageName,
                    code,
                    leaveTs,
                    dur));
        }

        @Override
        public final void onPageDestroyed(String pageName, int code) {
        }

        @Override
        public final void onSwitchToForeground(long openTs, boolean isBoot) {
        }

    }
}
