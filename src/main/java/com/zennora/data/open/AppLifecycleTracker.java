/*
 * Entry point that starts app lifecycle tracking once per process. init builds the single
 * instance. Its constructor creates a ForegroundTracker whose only listener is a
 * LifecycleEventQueue, installs CrashHandler as the default uncaught-exception handler and
 * registers the tracker for activity callbacks. Events from that moment on are buffered in the
 * queue. The first addListener call replays them to the new listener and then detaches the queue.
 * After that, events go straight to the added listeners.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.Context;

public class AppLifecycleTracker {
    private static volatile AppLifecycleTracker instance;

    static boolean hasPendingResume;
    static String pendingPageName;
    static int pendingPageHash;

    private ForegroundTracker lifecycleCallbacks;
    private LifecycleEventQueue eventQueue = new LifecycleEventQueue();
    private Context appContext;

    private AppLifecycleTracker(Application application) {
        appContext = application.getApplicationContext();
        // Created before anything is registered, so events from here on go to the queue until a
        // real listener drains it.
        // 先把事件保存到队列
        lifecycleCallbacks = new ForegroundTracker(SessionStore.getInstance(appContext), eventQueue);

        CrashHandler crashHandler = CrashHandler.getInstance();
        // The handler is installed only once; it keeps the previous default so it can pass the
        // crash on afterwards.
        if (!crashHandler.installed && Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            crashHandler.context = this.appContext;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            crashHandler.installed = true;
        }
        // Registration comes last, so a resume can only arrive once the queue and crash handler
        // are in place.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Throws until init has run; there is no lazy creation here.
     */
    public static AppLifecycleTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("#lifecycle# Must be initialized before getInstance");
        }
        return instance;
    }

    public static void init(Application application) {
        if (application == null) {
            Logger.e("#lifecycle# Argument application is null when initialize!");
        }
        // Double-checked locking on the volatile instance, so concurrent init calls build exactly
        // one tracker.
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker(application);
                    // 初始化 Activity 过滤器
                    ActivityFilter.initialized = true;
                }
            }
        }
    }

    /**
     * Only the first call replays buffered events. That call detaches the queue, so no further
     * events are queued. A later call drains an empty queue, and its removeListener finds nothing
     * to remove.
     */
    public final void addListener(LifecycleListener listener) {
        lifecycleCallbacks.addListener(listener);

        // 把之前的事件都回放出来
        if (this.eventQueue != null) {
            // Replays in arrival order, for example a foreground switch followed by page resumes
            // that happened before any listener existed.
            this.eventQueue.drainTo(listener);

            // 停止保存和回放事件
            if (this.eventQueue != null) {
                // From here on the queue gets no more events, so the replayed listener is not fed
                // the same event twice through the queue.
                this.lifecycleCallbacks.removeListener(this.eventQueue);
            }
        }
    }
}
