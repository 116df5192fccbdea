/*
 * Passes resume and pause calls for two instances of one activity class to ForegroundTracker and
 * reads the onPagePaused call it records. Pages are keyed per instance, so pausing one measures
 * from that instance's own resume. A second pause with no resume left reports open time -1 and
 * duration 0.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageKeysTest {
    @Test
    public void pagesAreKeyedByInstanceAndAPauseWithoutResumeHasNoOpenTime() {
        ActivityFilter.initialized = true;
        List<String> calls = new ArrayList<>();
        ForegroundTracker tracker = new ForegroundTracker(SessionStore.getInstance(RuntimeEnvironment.getApplication()),
                AgentRun.recorder(calls));
        AgentRun.First one = Robolectric.buildActivity(AgentRun.First.class).get();
        AgentRun.First two = Robolectric.buildActivity(AgentRun.First.class).get();
        String name = AgentRun.First.class.getCanonicalName();

        long before = System.currentTimeMillis();
        tracker.onActivityResumed(one);
        long after = System.currentTimeMillis();
        // 1000 ms and then 500 ms of SystemClock sleep give one's exact 1500 duration. The open
        // timestamp is wall-clock time, bounded by before and after.
        SystemClock.sleep(1000);
        tracker.onActivityResumed(two);
        SystemClock.sleep(500);
        calls.clear();
        tracker.onActivityPaused(one);
        String paused = calls.get(0);
        assertTrue(paused.startsWith("onPagePaused[" + name + ", " + one.hashCode() + ", "));
        assertTrue(paused.endsWith(", 1500]")); // measured from this instance's resume
        // After splitting on ", ", the third field is the open timestamp.
        long openTs = Long.parseLong(paused.split(", ")[2]);
        assertTrue(before <= openTs && openTs <= after);

        calls.clear();
        tracker.onActivityPaused(one); // no resume left for this instance
        // The fields are name, hash code, -1 for no open time, a number, and a duration of 0.
        assertTrue(calls.get(0).matches("onPagePaused\\[" + name.replace(".", "\\.") + ", -?\\d+, -1, \\d+, 0\\]"));
    }
}
