/*
 * Starts a CollectServer with the same AES key and IV that WKCommon is given, and points the
 * collection URL at it. Events sent through WKData are then checked as the server decodes them and
 * as outcome lines in the send log. The test then stops the server so the next immediate send
 * fails and its failure line can be awaited.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennora.openapi.common.WKCommon;

import collectserver.CollectServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each event leaves as a PackedRequest frame to the collection URL of the settings. */
@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {
    /**
     * These two 16-character values are shared with EventQueueTest and PackedRequestTest, so their
     * servers and the client side use one key and IV.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";
    private CollectServer server;

    @Before
    public void setUp() throws Exception {
        server = new CollectServer(KEY, IV);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        WKCommon common = WKCommon.getInstance();
        common.setApplication(app);
        common.setAesKey(KEY);
        common.setAesIv(IV);
        common.setCollectUrl(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The send log that SendResultLogger writes to (LogWriter is off unless switched on). */
    private static File sendLog() throws Exception {
        // The flag is private and static, so it is switched on through reflection. The log path is
        // LogWriter.logDir plus sendLog.txt.
        Field enabled = LogWriter.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        return new File(LogWriter.logDir, "sendLog.txt");
    }

    /** Runs the main looper (where results are delivered) until the log has the line, 10 s at most. */
    private static String awaitLog(File log, String text) throws Exception {
        // 200 rounds of 50 ms make the 10 s limit. The looper is idled before each read so that
        // pending result callbacks can write their line first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (log.exists()) {
                String content = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                if (content.contains(text)) return content;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log line with " + text);
    }

    @Test
    public void eventReachesCollectionUrlAndOutcomeIsLogged() throws Exception {
        File log = sendLog();
        WKData.init();
        Map<String, Object> params = new HashMap<>();
        params.put("stage", 3);
        WKData.onEvent("game_start", params);

        // Waits up to 10000 ms for the server to decode an event of that name.
        CollectServer.Received event = server.awaitEvent("game_start", 10000);
        assertNotNull(event);
        // The int parameter 3 arrives as the string "3".
        assertEquals("3", event.get("stage"));
        assertTrue(Long.parseLong(event.get("seq")) > 0);
        // Entry 2 of the decoded device fields must be the app's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.device.get(2));
        // The logged line holds the parameters as JSON, where stage is still the number 3,
        // followed by the outcome text.
        awaitLog(log, "{\"stage\":3} send immediately success.");

        // With the server stopped, the immediate send of level_up cannot complete, so the failure
        // line is what the log must gain.
        server.stop();
        WKData.onEvent("level_up");
        awaitLog(log, "send immediately fail.");
    }
}
