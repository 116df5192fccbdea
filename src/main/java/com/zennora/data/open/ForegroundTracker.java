/*
 * Turns activity resume and pause callbacks into page events and debounced app foreground and
 * background switches, and passes both to its listeners. A resume counts the activity and posts a
 * foreground message 300 ms later; a pause decrements the count and, once it reaches zero, posts a
 * background message. A resume that comes within that window cancels the pending background
 * switch, so the session continues. Times go to SessionStore as they happen. On the first resume,
 * an open and leave pair left by an earlier process is reported as an abnormal background. All
 * switch messages run on the main looper.
 */
package com.zennora.data.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * 延时切前台/后台的时间
     */
    private static final long BACKGROUND_DELAY = 300;

    /**
     * Keyed by buildKey, these hold a page's resume wall time and elapsed time until its pause
     * removes them.
     */
    private final Map resumeTs = new HashMap();
    private final Map resumeElapsed = new HashMap();
    final List<LifecycleListener> listeners = new ArrayList<>();

    SessionStore storage;
    private Handler handler;
    /**
     * Stays true until the first foreground switch is delivered; while true, every resume checks
     * the store for an earlier unfinished session.
     */
    boolean isBoot = true;
    /**
     * foregroundTs and foregroundElapsed belong to the session whose foreground switch was sent;
     * pendingOpenTs and pendingOpenElapsed belong to the switch still waiting.
     */
    long foregroundTs;
    long foregroundElapsed;
    long pendingOpenTs;
    long pendingOpenElapsed;

    /**
     * Time of the last pause that dropped the count to zero, read by the background message.
     */
    long leaveTs;
    long leaveElapsed;
    private boolean foregroundPending;
    /**
     * Number of resumed, unfiltered activities; scheduleBackground clamps it at 0.
     */
    private int activityCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Destroy events are passed on without the ActivityFilter check, so filtered activities
        // are reported here too.
        for (LifecycleListener listener : listeners) {
            listener.onPageDestroyed(activity.getClass().getCanonicalName(), activity.hashCode());
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }
        // 过滤不需要统计 Activity
        if (ActivityFilter.isFiltered(activity)) {
            return;
        }
        try {
            String name = activity.getClass().getCanonicalName();
            int hashCode = activity.hashCode();
            String pageKey = buildKey(name, hashCode);

            long leaveTs = System.currentTimeMillis();
            long leaveElapsed = SystemClock.elapsedRealtime();
            Long _openTs = (Long) resumeTs.remove(pageKey);
            // A pause with no recorded resume still reports the page, with openTs -1.
            if (_openTs == null) {
                Logger.w("#lifecycle# No onResumed activity is found for onPaused, may be ActivityLifecycleCallbacks is not register before activity on resume.");
                _openTs = -1L;
            }
            // 页面停留时长
            Long _openElapsed = (Long) resumeElapsed.remove(pageKey);
            long duration = 0;
            // Duration stays 0 when no resume elapsed time was recorded. For example, resume at
            // 10000 ms and pause at 13500 ms elapsed gives 3500.
            if (_openElapsed != null && leaveElapsed != 0) {
                duration = leaveElapsed - _openElapsed;
            }

            for (LifecycleListener listener : listeners) {
                listener.onPagePaused(name, hashCode, _openTs, leaveTs, duration);
            }
            // Page listeners hear the pause before the background switch is scheduled.
            scheduleBackground(leaveTs, leaveElapsed);

            // 延迟 300ms 才会触发切后台，所以这里可以借用这个时间保存状态，最多失去一次切后台事件，但防止了所有事件都丢失
            storage.saveAsync(leaveTs, leaveElapsed);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        // 如果该 activity 需要过滤，那么 resumed 和 paused 都不需要统计
        if (ActivityFilter.isFiltered(activity)) {
            return;
        }

        String name = activity.getClass().getCanonicalName();
        int hashCode = activity.hashCode();
        recordResume(name, hashCode);
    }

    /**
     * Runs from the constructor as well as from onActivityResumed; from the constructor only the
     * first listener hears it.
     */
    private void recordResume(String name, int hashCode) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // 第一次一定会创建 ForegroundTracker 对象，所有只关心首次
        if (this.isBoot) {
            // 系统可能会杀进程，这时前一次 session 可能没有结束，需要回收
            // 如果启动时 Storage 中同时存在 open 和 leave 记录，说明上次 session 没有正常结束
            boolean hasExpiredData = (long) this.storage.getLastLeave().first != -1L && (long) this.storage.getLastOpen().first != -1L;
            if (hasExpiredData) {
                Pair lastLeavePair = this.storage.getLastLeave();
                Pair lastOpenPair = this.storage.getLastOpen();

                long lastOpenTs = (long) lastOpenPair.first;
                if (lastOpenTs > 0) {
                    // Compared by value: a leave equal to the open leaves no session time to report.
                    if (!lastLeavePair.first.equals(lastOpenPair.first)) {
                        // Duration comes from the stored elapsed times. For example, leave 90000
                        // minus open 60000 gives 30000 ms.
                        long pageDuration = (long) lastLeavePair.second - (long) lastOpenPair.second;
                        Logger.i("#lifecycle# [onSwitchToBackground(abnormal)] lastOpenTs[%s] lastLeaveTs[%s] duration[%s]", lastOpenPair.first, lastLeavePair.first, pageDuration);
                        for (LifecycleListener listener : listeners) {
                            listener.onAbnormalBackground(lastOpenTs, (Long) lastLeavePair.first, pageDuration);
                        }
                    }
                }
                // 清空数据
                this.storage.clearAll();
            }
        }
        try {
            long openTs = System.currentTimeMillis();
            long openElapsed = SystemClock.elapsedRealtime();

            // For each page key, a new resume's times overwrite the old ones.
            String pageKey = buildKey(name, hashCode);
            resumeTs.put(pageKey, openTs);
            resumeElapsed.put(pageKey, openElapsed);
            for (LifecycleListener listener : listeners) {
                listener.onPageResumed(name, hashCode, openTs);
            }
            scheduleForeground(openTs, openElapsed);
            // 保存状态，不然进程可能会被系统回收
            storage.saveAsync(openTs, openElapsed);
        } catch (Throwable ignored) {
        }
    }

    /**
     * For example, "a.b.Main" with hash 42 gives "a.b.Main#42", so two instances of one activity
     * class keep separate times.
     */
    private static String buildKey(String name, int hashCode) {
        return name + '#' + hashCode;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    final class SwitchHandler implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message msg) {
            // Message 0 means switch to foreground and message 1 means switch to background; each
            // is sent 300 ms after its trigger.
            boolean foreground = msg.what == 0;
            if (foreground) {
                // The pending open becomes the session's open, and that open is saved through the
                // single-thread executor.
                foregroundTs = pendingOpenTs;
                foregroundElapsed = pendingOpenElapsed;
                SessionStore.executor.execute(new SaveOpenTask(storage, foregroundElapsed, foregroundTs));
                Logger.i("#lifecycle# [onSwitchToForeground] openTs[%s] isBoot[%s]", ForegroundTracker.this.foregroundTs, ForegroundTracker.this.isBoot);
                for (LifecycleListener listener : listeners) {
                    listener.onSwitchToForeground(ForegroundTracker.this.foregroundTs, ForegroundTracker.this.isBoot);
                }
                // After the first foreground switch, resumes stop checking for an earlier
                // unfinished session.
                ForegroundTracker.this.isBoot = false;

            } else {
                long lastLeaveTs = leaveTs;
                long lastLeaveElapsed = leaveElapsed;
                // Nothing is reported unless a foreground switch set the open times first. For
                // example, open at 5000 ms and leave at 65000 ms elapsed gives a duration of
                // 60000.
                if (foregroundTs > 0 && foregroundElapsed > 0) {
                    long duration = lastLeaveElapsed - foregroundElapsed;
                    Logger.i("#lifecycle# [onSwitchToBackground] openTs[%s] leaveTs[%s] duration[%s]", foregroundTs, lastLeaveTs, duration);
                    for (LifecycleListener listener : listeners) {
                        listener.onSwitchToBackground(foregroundTs, lastLeaveTs, duration);
                    }
                    // 清数据的动作应当放到最后
                    storage.clearAll();
                }
            }
            return true;
        }
    }

    /**
     * Must be handed a non-null storage. The handler binds to the main looper whatever thread
     * builds the tracker.
     */
    ForegroundTracker(SessionStore storage, LifecycleListener firstListener) {
        this.storage = storage;
        handler = new Handler(Looper.getMainLooper(), new SwitchHandler());
        // Listens before the pending resume below, so its events reach someone.
        listeners.add(firstListener);

        if (AppLifecycleTracker.hasPendingResume) {
            recordResume(AppLifecycleTracker.pendingPageName, AppLifecycleTracker.pendingPageHash);
        }
    }

    private synchronized void scheduleForeground(long openTs, long openElapsed) {
        // Counted on every resume; only the first resume after a background switch schedules a
        // foreground message.
        activityCount++;
        if (!foregroundPending) {
            foregroundPending = true;
            // A pause followed by a resume within 300 ms, once this session's foreground switch
            // was sent, cancels the pending background switch and goes on with the same session.
            if (handler.hasMessages(1) && foregroundTs == pendingOpenTs) {
                handler.removeMessages(1);
                return;
            }
            // Any other case starts a new session: a pending background switch is dropped and the
            // foreground switch is posted.
            pendingOpenTs = openTs;
            pendingOpenElapsed = openElapsed;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(0, BACKGROUND_DELAY);
        }
    }

    private synchronized void scheduleBackground(long closeTs, long closeElapsed) {
        // Runs on every pause. For example, activity A pauses and B resumes: the count goes 1, 0,
        // 1, and the background message that was posted is cancelled by B's resume.
        --this.activityCount;
        if (activityCount <= 0) {
            if (activityCount < 0) {
                Logger.e("#lifecycle# ActivityLifecycleCallbacks must be register before activity on resume!!!");
                // 异常情况，scheduleForeground时候没有加，而 background 时候居然有值；
                // 此时仍将这个值设置为 0 就可以了
                activityCount = 0;
            }
            // 开启延时切后台的任务
            if (this.foregroundPending) {
                // Only a session whose foreground was scheduled can go to background, and
                // foregroundPending stops a second background post.
                leaveTs = closeTs;
                leaveElapsed = closeElapsed;
                foregroundPending = false;
                // Cancels a foreground switch not yet delivered, so a resume followed by a pause
                // within 300 ms sends neither switch.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(1, BACKGROUND_DELAY);
            }
        }
    }

    /**
     * Listeners are kept in the order added, and each callback visits them in that order.
     */
    public final synchronized void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public final synchronized boolean removeListener(LifecycleListener listener) {
        return listeners.remove(listener);
    }
}
