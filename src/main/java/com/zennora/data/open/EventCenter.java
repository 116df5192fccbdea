/*
 * Keeps one process-wide list of SessionListener registrations, each tied to source names. start,
 * which takes effect once, hooks up the broadcast receiver, the lifecycle listener and a repeating
 * main-thread timer, then fires PROCESS_START. A listener registered after start has therefore
 * missed that source. Every source goes through fire, which picks the matching listeners under the
 * lock and then queues one TrackTask per listener, so tracking runs on the task executor and never
 * while the lock is held.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls each registered SessionListener on the task executor when one of its sources fires:
 * PROCESS_START once at start, USER_PRESENT, SCREEN_ON, SCREEN_OFF and NETWORK_CONNECT from
 * broadcasts, APP_BACKGROUND and ACTIVITY_DESTROY from the lifecycle, MAX_DELAY every send
 * interval.
 */
final class EventCenter {
    private static final EventCenter instance = new EventCenter();

    private final List<Registration> registrations = new ArrayList<>();
    private Context context;
    private boolean started;
    private Handler handler;

    private EventCenter() {
    }

    static EventCenter getInstance() {
        return instance;
    }

    /**
     * Each call adds a separate registration, so registering a listener twice makes it run twice
     * for a shared source.
     */
    final synchronized void register(SessionListener listener, String... sources) {
        registrations.add(new Registration(listener, Arrays.asList(sources)));
    }

    /**
     * Only the first call starts the sources.
     */
    final synchronized void start(Application app) {
        if (started) {
            return;
        }
        started = true;
        // The application context keeps the receiver and the tasks independent of any one
        // activity.
        context = app.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new SourceReceiver(), filter);

        AppLifecycleTracker.getInstance().addListener(new LifecycleSource());

        // The first MAX_DELAY comes one send interval after start, not at once.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new MaxDelay(), ReportConfig.getSendInterval());

        // Runs while start still holds the lock; fire takes the same monitor again, which Java
        // allows for the same thread.
        fire("PROCESS_START");
    }

    final void fire(String source) {
        // Matches are copied out under the lock and queued after it is released, so a registration
        // made in the meantime is only seen by the next fire. Before start, context is still null
        // and is passed on as null.
        List<SessionListener> listeners = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : registrations) {
                // Sources match by exact, case-sensitive string equality.
                if (registration.sources.contains(source)) {
                    listeners.add(registration.listener);
                }
            }
        }
        for (SessionListener listener : listeners) {
            TaskExecutor.execute(new TrackTask(listener, context, source));
        }
    }

    private static final class Registration {
        final SessionListener listener;
        final List<String> sources;

        Registration(SessionListener listener, List<String> sources) {
            this.listener = listener;
            this.sources = sources;
        }
    }

    private static final class TrackTask extends GuardedTask {
        final SessionListener listener;
        final Context context;
        final String source;

        TrackTask(SessionListener listener, Context context, String source) {
            this.listener = listener;
            this.context = context;
            this.source = source;
        }

        @Override
        public final void doWork() {
            listener.track(context, source);
        }
    }

    private final class MaxDelay implements Runnable {
        @Override
        public final void run() {
            fire("MAX_DELAY");
            // The interval is read again for each tick, so a changed send interval takes effect
            // from the next one.
            handler.postDelayed(this, ReportConfig.getSendInterval());
        }
    }

    private final class SourceReceiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("deprecation")
        public final void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                fire("USER_PRESENT");
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                fire("SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                fire("SCREEN_OFF");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                    && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                // Connectivity changes fire only when EXTRA_NO_CONNECTIVITY is absent or false, so
                // losing the network fires nothing.
                fire("NETWORK_CONNECT");
            }
        }
    }

    private final class LifecycleSource implements LifecycleListener {
        @Override
        public final void onSwitchToBackground(long openTs, long leaveTs, long duration) {
            // Normal and abnormal background both fire APP_BACKGROUND, so listeners cannot tell
            // them apart.
            fire("APP_BACKGROUND");
        }

        @Override
        public final void onSwitchToForeground(long openTs, boolean isBoot) {
        }

        @Override
        public final void onAbnormalBackground(long openTs, long leaveTs, long duration) {
            fire("APP_BACKGROUND");
        }

        @Override
        public final void onPageResumed(String name, int hashCode, long openTs) {
        }

        @Override
        public final void onPagePaused(String name, int hashCode, long openTs, long leaveTs, long duration) {
        }

        @Override
        public final void onPageDestroyed(String name, int hashCode) {
            // Fires for every destroyed page; foreground, resume and pause events fire nothing.
            fire("ACTIVITY_DESTROY");
        }
    }
}
