package com.zennora.data.open;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.zennora.openapi.common.WKCommon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import collectserver.CollectServer;

/** Starts the SDK as an app does (WKCommon settings, then WKData.init) against a local CollectServer. */
final class AgentRun {
    /**
     * The CollectServer is built with this same key and iv, so it can read the frames.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";

    /** Two activities, so page events have distinct names. */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    final CollectServer server = new CollectServer(KEY, IV);
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server starts first so that its URL is known. The settings go in before init(), as in an
     * app.
     */
    AgentRun() throws Exception {
        server.start();
        WKCommon common = WKCommon.getInstance();
        common.setApplication(app);
        common.setAesKey(KEY);
        common.setAesIv(IV);
        common.setCollectUrl(server.getUrl());
    }

    /** Runs as the app's sub-process ":sub", with bindService answered by the real WKDataMultiprocessService binder. */
    AgentRun asSubProcess() {
        // The ":sub" process name is what makes the SDK take its sub-process path.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":sub", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
        Intent intent = new Intent(app, WKDataMultiprocessService.class);
        IBinder binder = Robolectric.setupService(WKDataMultiprocessService.class).onBind(intent);
        // bindService for this intent receives the real service binder, so calls pass through the
        // AIDL stub and proxy.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        return this;
    }

    AgentRun init() {
        WKData.init();
        return this;
    }

    /** Events with this name once at least n of them arrived (bounded wait, main looper kept running). */
    List<CollectServer.Received> await(String name, int n) throws InterruptedException {
        // Bounded at 15 s. The main looper is idled on each turn because results are delivered
        // there.
        long end = System.currentTimeMillis() + 15000;
        List<CollectServer.Received> found;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            found = named(name);
            if (found.size() >= n) return found;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // The message lists everything received, to help diagnose the failure.
        throw new AssertionError("expected " + n + " x " + name + ", got " + server.events());
    }

    CollectServer.Received await(String name) throws InterruptedException {
        return await(name, 1).get(0);
    }

    List<CollectServer.Received> named(String name) {
        List<CollectServer.Received> list = new ArrayList<>();
        for (CollectServer.Received r : server.events()) {
            if (name.equals(r.name)) list.add(r);
        }
        // Relies on every event carrying a numeric seq; parseLong throws otherwise.
        list.sort(Comparator.comparingLong(r -> Long.parseLong(r.get("seq")))); // requests may overtake each other
        return list;
    }

    /** Waits until the SDK's task thread has run everything queued so far. */
    static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch counts down only after the tasks queued before it, since the task thread runs
        // them in order.
        TaskExecutor.execute(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** A LifecycleListener that records each call as "name[args]". */
    static LifecycleListener recorder(List<String> calls) {
        return (LifecycleListener) Proxy.newProxyInstance(LifecycleListener.class.getClassLoader(),
                new Class<?>[] {LifecycleListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    static void idle(long ms) {
        // Advances the looper clock and runs the tasks due within ms, with no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
