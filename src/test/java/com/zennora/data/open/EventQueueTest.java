/*
 * Exercises the pipeline below WKData. EventQueue.addEvent stores an event in the dispatcher's
 * level queue at the level its policy gives. dispatch removes given records from ruleStore or
 * levelQueue. Firing an EventCenter source makes QueuedEventSender send queued events to a
 * CollectServer, and a row is deleted only when the reply succeeds. setUp rebuilds the singletons
 * and takes the dispatcher from the new EventService, whose handler looper, level queue and rule
 * store the tests read directly.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.zennora.openapi.common.WKCommon;

import collectserver.CollectServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event queue stores events by policy level, sends them and dispatch removes them. */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    /**
     * The dispatcher of the EventService built in setUp. Its handler runs the store writes and its
     * two stores are inspected here.
     */
    private EventDispatcher dispatcher;

    /** Forgets the queue and policy singletons, as a new process would. */
    static void newProcess() throws Exception {
        // EventQueue's instance field is private, so it is cleared by reflection. The EventService
        // and EventDatabase fields are reachable from this package and are set directly.
        Field f = EventQueue.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        EventService.instance = null;
        EventDatabase.instance = null;
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WKCommon.getInstance().setApplication(app);
        newProcess();
        EventQueue.init(app, new EventConfig(app), new EventConfig(app));
        // newProcess nulled EventService.instance, so it is read only after EventQueue.init has
        // run.
        dispatcher = EventService.instance.dispatcher;
    }

    /** Rows of a store as "eventid|level|data|extra" (level 0 in the rule store), by row id. */
    private static List<String> rows(SQLiteOpenHelper store) {
        List<String> rows = new ArrayList<>();
        // Sorting by _id returns rows in insertion order, which the list assertions depend on.
        try (Cursor c = store.getReadableDatabase().query("events", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                // getColumnIndex gives -1 when the column is absent. The rule store has no level
                // column, so its rows print 0.
                int level = c.getColumnIndex("level");
                rows.add(c.getString(c.getColumnIndex("eventid")) + "|" + (level < 0 ? 0 : c.getInt(level)) + "|"
                        + c.getString(c.getColumnIndex("data")) + "|" + c.getString(c.getColumnIndex("extra")));
            }
        }
        return rows;
    }

    private void addEvent(String id) throws Exception {
        // The payload mixes a number, a boolean and a string, to show each is stored as a string.
        EventQueue.addEvent(id, null, new JSONArray("[{\"amount\":6,\"ok\":true,\"sku\":\"gem\"}]"));
        // addEvent hands the write to the dispatcher's handler. Idling its looper runs that work,
        // so the row exists before the test reads it.
        shadowOf(dispatcher.handler.getLooper()).idle();
    }

    private static EventRecord record(String id, int type, int level) {
        EventRecord record = new EventRecord();
        record.eventId = id;
        record.type = type;
        record.level = level;
        return record;
    }

    @Test
    public void addEventStoresStringValuesAtThePolicyLevel() throws Exception {
        // pay gets level 2 from the saved policy. $open has no saved policy and is stored at level
        // 1 from config.
        EventDatabase.getInstance(RuntimeEnvironment.getApplication()).saveEvent(new ConfigItem("pay", 2, 1L));
        addEvent("pay");
        addEvent("$open");
        // 6 becomes "6" and true becomes "true". The trailing empty field is the extra column,
        // stored as an empty string rather than null.
        assertEquals(Arrays.asList("pay|2|[{\"amount\":\"6\",\"ok\":\"true\",\"sku\":\"gem\"}]|",
                "$open|1|[{\"amount\":\"6\",\"ok\":\"true\",\"sku\":\"gem\"}]|"), rows(dispatcher.levelQueue));
        // Events added through EventQueue.addEvent go only to the level queue, so the rule store
        // stays empty.
        assertTrue(rows(dispatcher.ruleStore).isEmpty());
    }

    @Test
    public void eventWithoutALevelFromOneToThreeIsNotStored() throws Exception {
        // Level 5 is outside 1 to 3, and no_policy has no policy at all. Neither is stored.
        EventDatabase.getInstance(RuntimeEnvironment.getApplication()).saveEvent(new ConfigItem("odd", 5, 1L));
        addEvent("odd");
        addEvent("no_policy");
        assertTrue(rows(dispatcher.levelQueue).isEmpty());
    }

    @Test
    public void dispatchRemovesExactlyTheGivenEventsFromTheirStoreAndLevel() {
        // Rule-store records use type 0 and level 0. Level-queue records use type 1 with their
        // level.
        EventRecord rule1 = record("r1", 0, 0), rule2 = record("r2", 0, 0);
        dispatcher.ruleStore.addEvent(rule1);
        dispatcher.ruleStore.addEvent(rule2);
        EventRecord a = record("a", 1, 2), b = record("b", 1, 2), c = record("c", 1, 3);
        for (EventRecord r : Arrays.asList(a, b, c)) dispatcher.levelQueue.addEvent(r);
        // These copies share the ids of c and b but carry other levels, to show that removal
        // matches id and level together.
        EventRecord cAsLevel1 = record("c", 1, 1);
        cAsLevel1.id = c.id;
        EventRecord bAsLevel4 = record("b", 1, 4);
        bAsLevel4.id = b.id;

        // rule1 and a are removed. The level-1 copy of c and the level-4 copy of b match nothing,
        // and dispatch still returns true.
        assertTrue(dispatcher.dispatch(Arrays.asList(rule1, a, cAsLevel1, bAsLevel4)));
        assertEquals(Arrays.asList("r2|0|null|null"), rows(dispatcher.ruleStore));
        assertEquals(Arrays.asList("b|2|null|null", "c|3|null|null"), rows(dispatcher.levelQueue));

        // the rule event is gone already: its removal fails
        assertFalse(dispatcher.dispatch(Arrays.asList(rule1, c)));
        // Even though the rule removal failed, c with its real id and level 3 was removed, leaving
        // only b.
        assertEquals(Arrays.asList("b|2|null|null"), rows(dispatcher.levelQueue));
    }

    /** Fires the source, then runs the main looper (where replies arrive) until each send is answered. */
    private static void fireAndAwaitReplies(String source) throws Exception {
        EventCenter.getInstance().fire(source);
        // A marker task is queued on TaskExecutor and awaited for up to 10 s. The test treats this
        // as the point after which the sends started by fire are listed in
        // QueuedEventSender.sending.
        CountDownLatch tracked = new CountDownLatch(1);
        TaskExecutor.execute(tracked::countDown);
        assertTrue(tracked.await(10, TimeUnit.SECONDS));
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each round so replies can
        // take sends out of the set.
        for (int i = 0; i < 200 && !QueuedEventSender.sending.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(QueuedEventSender.sending.isEmpty());
    }

    @Test
    public void queuedEventIsSentWhenASourceFiresAndRemovedOnlyOnSuccess() throws Exception {
        WKCommon common = WKCommon.getInstance();
        common.setAesKey(EventDeliveryTest.KEY);
        common.setAesIv(EventDeliveryTest.IV);
        CollectServer server = new CollectServer(EventDeliveryTest.KEY, EventDeliveryTest.IV);
        server.start();
        try {
            common.setCollectUrl(server.getUrl());
            // Level 2 is within 1 to 3, so wificonnect is queued rather than dropped.
            EventDatabase.getInstance(RuntimeEnvironment.getApplication()).saveEvent(new ConfigItem("wificonnect", 2, 1L));
            addEvent("wificonnect");

            // The server answers status 1 with "busy". The send fails, so the single row stays
            // queued.
            server.setErrorReply(1, "busy");
            fireAndAwaitReplies("NETWORK_CONNECT");
            assertEquals(1, rows(dispatcher.levelQueue).size());

            // Status 0 with no message is a success reply. The one event then arrives and its row
            // is deleted.
            server.setErrorReply(0, null);
            fireAndAwaitReplies("MAX_DELAY");
            List<CollectServer.Received> events = server.events();
            assertEquals(1, events.size());
            assertEquals("wificonnect", events.get(0).name);
            // The data field reaches the server exactly as stored, with its values already
            // strings.
            assertEquals("[{\"amount\":\"6\",\"ok\":\"true\",\"sku\":\"gem\"}]", events.get(0).get("data"));
            assertTrue(rows(dispatcher.levelQueue).isEmpty());
        } finally {
            server.stop();
        }
    }
}
