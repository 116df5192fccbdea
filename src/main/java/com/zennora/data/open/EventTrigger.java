/*
 * Reports a "$bg_active" event at most once per clock hour. The last report time is shared across
 * processes through a file in the app's files directory, read and written under a file lock.
 * track() checks that saved time and skips when it runs in a secondary process while the main
 * process is alive. Otherwise it builds the extras, reports, and then saves the new time. init
 * must run first, because every file and device-state access uses the context it stores.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.zennora.openapi.common.WKCommon;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventTrigger implements ActiveListener, SessionListener {

    ////////////////////////////////////////////////////////////////////////
    // const
    ////////////////////////////////////////////////////////////////////////

    static final String FILE_NAME = "__wk_agent_dcdau";

    ////////////////////////////////////////////////////////////////////////
    // singleton
    ////////////////////////////////////////////////////////////////////////

    public static EventTrigger getInstance() {
        return instance;
    }

    private static final EventTrigger instance = new EventTrigger();

    private EventTrigger() { }

    ////////////////////////////////////////////////////////////////////////
    // variable
    ////////////////////////////////////////////////////////////////////////

    private boolean initialized = false;

    /**
     * Set once by init and used for file paths and extras. The context passed to track is used
     * only for the process checks.
     */
    private Context context;
    /**
     * Time of the latest track call in this process, -1 before the first. It is set before any
     * check, so it moves even when no event is sent.
     */
    private long lastBackgroundTime = -1;

    /**
     * Turned false by the first reported event, so only that event carries isBoot.
     */
    private AtomicBoolean isBoot = new AtomicBoolean(true);

    ////////////////////////////////////////////////////////////////////////
    // interface
    ////////////////////////////////////////////////////////////////////////

    public final void init(Context context) {
        // Later calls keep the first context.
        if (initialized) {
            return;
        }
        this.context = context;
        initialized = true;
    }

    ////////////////////////////////////////////////////////////////////////
    // ActiveListener
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final synchronized long getLastActiveTime() {
        // Until track has run in this process, falls back to the time saved in the file.
        if (lastBackgroundTime != -1) {
            return lastBackgroundTime;
        } else {
            return readLastActiveTime();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // SessionListener
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final synchronized void track(Context context, String source) {

        // track must not run before init, because readLastActiveTime builds its path from the
        // stored context.
        lastBackgroundTime = System.currentTimeMillis();
        long activeTime = readLastActiveTime();
        // report at most once per hour
        boolean isInSameHour = false;
        // -1 means there is no usable saved time, so the event always goes out.
        if (activeTime != -1) {
            final Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            final Calendar saveCalendar = Calendar.getInstance();
            saveCalendar.setTimeInMillis(activeTime);
            // All four fields must match. For example, 10:05 and 10:59 on one date share an hour,
            // but 10:59 and 11:01 do not, so a new event can follow two minutes after the last
            // one.
            isInSameHour = ((nowCalendar.get(Calendar.YEAR) == saveCalendar.get(Calendar.YEAR))
                    && (nowCalendar.get(Calendar.MONTH) == saveCalendar.get(Calendar.MONTH))
                    && (nowCalendar.get(Calendar.DAY_OF_MONTH) == saveCalendar.get(Calendar.DAY_OF_MONTH))
                    && (nowCalendar.get(Calendar.HOUR_OF_DAY) == saveCalendar.get(Calendar.HOUR_OF_DAY)));
        }
        if (isInSameHour) return;

        // from a sub process, skip while the app's main process is running
        boolean shouldReport = true;
        // In a secondary process, any running entry named exactly as the package with a non-zero
        // pid means the main process is alive, and reporting is left to it.
        if (!AgentUtils.isMainProcess(context)) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                final List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null && processInfos.size() != 0) {
                    for (final ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                        if (context.getPackageName().equals(appProcess.processName) && appProcess.pid != 0) {
                            shouldReport = false;
                            break;
                        }
                    }
                }
            }
        }

        if (!shouldReport) return;

        Map extras = new HashMap();
        // The extras use the context stored by init, not the argument.
        extras.put("netmode", DeviceState.getNetMode(this.context));
        extras.put("rt", "1");
        extras.put("rb", DeviceInfo.getBaseFlags(this.context).toHex());
        if (!AgentUtils.isMainProcess(this.context)) {
            extras.put("sub", "1");
        }
        // getAndSet makes sure the boot flag goes out only once, even when two reports race.
        if (isBoot.getAndSet(false)) {
            extras.put("isBoot", "1");
        }
        final String av = WKCommon.getInstance().getAllSdkVersionInfo();
        if (!TextUtils.isEmpty(av)) {
            extras.put("av", av);
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // The time is saved only after a report, so skipped calls do not move the hourly window.
        EventReporter.report("$bg_active", extras, currentTimeMillis);
        writeLastActiveTime(currentTimeMillis);
    }

    ////////////////////////////////////////////////////////////////////////
    // ActiveListener
    ////////////////////////////////////////////////////////////////////////

    @Override
    public final synchronized long getSessionTimeout() {
        return ReportConfig.getSendInterval();
    }

    ////////////////////////////////////////////////////////////////////////
    // reuse
    ////////////////////////////////////////////////////////////////////////

    private synchronized long readLastActiveTime() {
        final String directory = context.getFilesDir() + File.separator;
        final String fileName = FILE_NAME;
        final String filePath = directory + fileName;
        final FileLock fl = new FileLock(filePath);
        fl.lock();
        long activeTime = -1;
        try {
            String s = FileUtil.readFile(filePath, "UTF-8");
            if (!TextUtils.isEmpty(s)) {
                activeTime = Long.parseLong(s);
            }
        } catch (Throwable e) {
            Logger.e(e);
        } finally {
            fl.release();
        }
        return activeTime;
    }

    /**
     * Overwrites the file with the decimal millis under the same lock. Errors are logged, not
     * thrown.
     */
    private synchronized void writeLastActiveTime(long lastActiveTime) {
        final String directory = context.getFilesDir() + File.separator;
        final String fileName = FILE_NAME;
        final String filePath = directory + fileName;
        final FileLock fl = new FileLock(filePath);
        fl.lock();
        try {
            FileUtil.writeFile(filePath, String.valueOf(lastActiveTime));
        } catch (Throwable e) {
            Logger.e(e);
        } finally {
            fl.release();
        }
    }
}
