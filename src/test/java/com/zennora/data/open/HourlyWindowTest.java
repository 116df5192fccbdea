/*
 * Checks that $bg_active, turned on by debug mode, is reported at most once per clock hour. The
 * check relies on the last-report time EventTrigger keeps in a file under the app's files dir,
 * which the test rewrites to simulate the same hour and an earlier hour.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HourlyWindowTest {
    private AgentRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void bgActiveIsReportedOncePerClockHour() throws Exception {
        run = new AgentRun();
        // Debug mode must be set before init, or no $bg_active report is made.
        WKData.setDebugMode(true);
        run.init();
        run.await("$bg_active");
        String file = run.app.getFilesDir() + File.separator + EventTrigger.FILE_NAME;
        String now = String.valueOf(System.currentTimeMillis());
        FileUtil.writeFile(file, now);
        EventTrigger.getInstance().track(run.app, "SCREEN_ON"); // same hour: skipped
        assertEquals(now, FileUtil.readFile(file, "UTF-8"));
        // A time one hour back makes the next track call count as a new hour.
        FileUtil.writeFile(file, String.valueOf(System.currentTimeMillis() - 3600_000L));
        EventTrigger.getInstance().track(run.app, "SCREEN_ON"); // last report an hour ago
        WKData.onEvent("marker");
        // The marker event is awaited so the $bg_active count is taken after the second track's
        // report.
        run.await("marker");
        assertEquals(2, run.named("$bg_active").size());
        assertNull(run.named("$bg_active").get(1).get("isBoot"));
    }
}
