package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbnormalBackgroundTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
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
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        // the next launch: a new tracker over the same store sees the session that never went to background
        Pair open = store.getLastOpen();
        Pair leave = store.getLastLeave();
        List<String> calls = new ArrayList<>();
        ForegroundTracker next = new ForegroundTracker(store);
        next.addListener(AgentRun.recorder(calls));
        next.onActivityResumed(activity);
        long dur = (long) leave.second - (long) open.second;
        assertTrue(dur >= 2400);
        assertEquals("onAbnormalBackground[" + open.first + ", " + leave.first + ", " + dur + "]", calls.get(0));
        assertTrue(calls.get(1).startsWith("onPageResumed"));
    }
}
