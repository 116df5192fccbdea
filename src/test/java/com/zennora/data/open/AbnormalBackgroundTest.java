/*
 * Checks how ForegroundTracker reads the open and leave records that SessionStore keeps: after a
 * crash, the next launch reports an abnormal background before its first page; after a clean end,
 * it reports a single foreground. A recorder proxy captures each listener call as text.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbnormalBackgroundTest {
    private AgentRun run;

    @After
    public void stop() {
        // Only the first test starts a CollectServer.
        if (run != null) run.server.stop();
    }

    @Test
    public void theLaunchAfterACrashReportsTheAbnormalBackground() throws Exception {
        run = new AgentRun().init();
        AgentRun.First activity = Robolectric.buildActivity(AgentRun.First.class).setup().get();
        AgentRun.idle(400); // switched to foreground: the open time is stored
        SessionStore store = SessionStore.getInstance(run.app);
        long end = System.currentTimeMillis() + 5000;
        while ((long) store.getLastOpen().first == -1L && System.currentTimeMillis() < end) Thread.sleep(10);
        AgentRun.idle(2000);
        // Hands a crash straight to the default uncaught-exception handler without throwing it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        // the next launch: a new tracker over the same store sees the session that never went to background
        Pair open = store.getLastOpen();
        Pair leave = store.getLastLeave();
        List<String> calls = new ArrayList<>();
        ForegroundTracker next = new ForegroundTracker(store, AgentRun.recorder(calls));
        next.onActivityResumed(activity);
        long dur = (long) leave.second - (long) open.second;
        // The stored times must span at least the 400 plus 2000 ms idled between the foreground
        // and the crash.
        assertTrue(dur >= 2400);
        // The first call carries both first values and the computed duration.
        assertEquals("onAbnormalBackground[" + open.first + ", " + leave.first + ", " + dur + "]", calls.get(0));
        assertTrue(calls.get(1).startsWith("onPageResumed"));
    }

    @Test
    public void aCleanLastSessionAndAQuickMoveToAnotherActivityGiveOneForeground() {
        ActivityFilter.initialized = true;
        SessionStore store = SessionStore.getInstance(RuntimeEnvironment.getApplication());
        long ts = System.currentTimeMillis(); // the process ended right after its foreground: leave equals open
        store.getPrefs().edit().putLong("__o", ts).putLong("__ob", 9000L).putLong("__a", ts).putLong("__ab", 9000L).commit();
        List<String> calls = new ArrayList<>();
        ForegroundTracker tracker = new ForegroundTracker(store, AgentRun.recorder(calls));
        AgentRun.First first = Robolectric.buildActivity(AgentRun.First.class).get();
        tracker.onActivityResumed(first);
        AgentRun.idle(400);
        tracker.onActivityPaused(first);
        tracker.onActivityResumed(Robolectric.buildActivity(AgentRun.Second.class).get());
        AgentRun.idle(400);
        List<String> names = new ArrayList<>();
        for (String call : calls) names.add(call.substring(0, call.indexOf('[')));
        // A resume within 400 ms of the pause gives no background and a second foreground, and a
        // clean last session gives no abnormal background.
        assertEquals(List.of("onPageResumed", "onSwitchToForeground", "onPagePaused", "onPageResumed"), names);
    }
}
