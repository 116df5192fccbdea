/*
 * Drives ConfigService against a local CollectServer. Each test starts the service with the server
 * address as the CONFIG_URL extra, idles the main looper past the fetch delay, waits for the
 * config request and its reply, then reads the stored version from preferences and the policy rows
 * through PolicyProvider. Covered cases are a good reply, a bulk insert, and a reply whose version
 * fails to parse.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.elbebex.core.configuration.ConfigService;
import com.zennora.openapi.common.WKCommon;

import collectserver.CollectServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConfigService fetches the event policies and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
    private Application app;
    private CollectServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WKCommon.getInstance().setApplication(app);
        WKCommon.getInstance().setAesKey(EventDeliveryTest.KEY);
        WKCommon.getInstance().setAesIv(EventDeliveryTest.IV);
        // EventQueue and the database are set up afresh before each test, so rows do not carry
        // over.
        EventQueueTest.newProcess();
        EventQueue.init(app, new EventConfig(app), new EventConfig(app));
        server = new CollectServer(EventDeliveryTest.KEY, EventDeliveryTest.IV);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int storedVersion() {
        return app.getSharedPreferences("config_sp", 0).getInt("version", 0);
    }

    /** Policies by event id: {level, time} of each row. */
    static Map<String, List<long[]>> policies(Application app) {
        Map<String, List<long[]>> rows = new HashMap<>();
        // Reads every row; an event id may have several rows, which the bulk test relies on.
        try (Cursor c = app.getContentResolver().query(PolicyProvider.getContentUri(app), null, null, null, null)) {
            while (c.moveToNext()) {
                rows.computeIfAbsent(c.getString(c.getColumnIndex("eventid")), k -> new java.util.ArrayList<>())
                        .add(new long[]{c.getInt(c.getColumnIndex("level")), c.getLong(c.getColumnIndex("availbletime"))});
            }
        }
        return rows;
    }

    /** Advances the clock by the delay; waits for the n-th config request and its delivered reply. */
    private List<CollectServer.Received> fetch(Duration delay, int n, java.util.function.BooleanSupplier done) throws Exception {
        // Moving the clock past the delay lets the service's scheduled request fire.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        List<CollectServer.Received> requests = server.awaitConfigRequests(n, 10000);
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper between tries so replies
        // posted there are handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return requests;
    }

    private ConfigService start() {
        Intent intent = new Intent(app, ConfigService.class).putExtra("CONFIG_URL", server.getUrl());
        // create then startCommand runs the service as a real start would, with start id 1.
        return Robolectric.buildService(ConfigService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void startSavesDefaultsFetchesPoliciesAndAsksAgainAnHourLaterUntilDestroyed() throws Exception {
        // Reply version "7" and cursor "0"; each row is an event id, a level and a time. The last
        // two rows carry a non-numeric level or time.
        server.setPolicies("7", "0", new String[]{"$open", "2", "1800000000"}, new String[]{"pay", "3", "1700000000"},
                new String[]{"bad_level", "x", "1"}, new String[]{"bad_time", "1", "soon"});
        ConfigService service = start();
        Map<String, List<long[]>> defaults = policies(app);
        // Default rows are written at start, before any reply arrives.
        assertEquals(1, defaults.get("installdevice").get(0)[0]);
        assertEquals(1, defaults.get("$open").get(0)[0]);

        List<CollectServer.Received> requests = fetch(Duration.ofSeconds(3), 1, () -> storedVersion() == 7);
        // The request body is the stored version, 0 before the first save.
        assertEquals("0", requests.get(0).text);
        assertEquals(7, storedVersion());
        Map<String, List<long[]>> saved = policies(app);
        // The saved "$open" row replaces the default rather than adding a second one.
        assertEquals(1, saved.get("$open").size());
        assertEquals(2, saved.get("$open").get(0)[0]);
        assertEquals(1800000000L, saved.get("$open").get(0)[1]);
        assertEquals(3, saved.get("pay").get(0)[0]);
        // Rows whose level or time fail to parse are dropped while the rest are kept.
        assertNull(saved.get("bad_level"));
        assertNull(saved.get("bad_time"));
        // The saved level also reaches EventDatabase.
        assertEquals(3, EventDatabase.getInstance(app).getEvent("pay").level);
        // The next fetch is already queued as a message with what 0.
        assertTrue(ConfigService.getRequestHandler(service).hasMessages(0));

        requests = fetch(Duration.ofHours(1), 2, () -> true);
        // The hourly request sends the newly saved version.
        assertEquals("7", requests.get(1).text);

        Thread worker = ConfigService.getRequestHandler(service).getLooper().getThread();
        // Destroying the service must end its worker thread within 5 s.
        service.onDestroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void cursorOneInsertsInBulk() throws Exception {
        // Cursor "1" picks the bulk path.
        server.setPolicies("9", "1", new String[]{"$open", "3", "1800000000"});
        start();
        fetch(Duration.ofSeconds(3), 1, () -> storedVersion() == 9);
        assertEquals(9, storedVersion());
        // bulk insert does not look for the existing row
        assertEquals(2, policies(app).get("$open").size());
    }

    @Test
    public void replyThatFailsToDecodeKeepsTheOldVersion() throws Exception {
        app.getSharedPreferences("config_sp", 0).edit().putInt("version", 5).commit();
        // "v6" does not parse as a version number.
        server.setPolicies("v6", "0", new String[]{"pay", "2", "1700000000"});
        ConfigService service = start();
        List<CollectServer.Received> requests = fetch(Duration.ofSeconds(3), 1,
                () -> ConfigService.getRequestHandler(service).hasMessages(0));
        assertEquals("5", requests.get(0).text);
        assertTrue(ConfigService.getRequestHandler(service).hasMessages(0));
        assertEquals(5, storedVersion());
        // The version stays 5 and no policy row is saved from the bad reply.
        assertNull(policies(app).get("pay"));
    }
}
