/*
 * Checks the policy store from both sides. Rows written through PolicyProvider's content URI are
 * what EventDatabase.getEvent answers, ahead of the config's own policies. The provider itself
 * handles insert, bulkInsert, update and query. setUp clears the singletons and runs
 * EventQueue.init again, so each test builds its EventDatabase over the rows it inserts itself.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zennora.openapi.common.WKCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EventDatabase answers policies; PolicyProvider keeps them. */
@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {
    private Application app;
    private ContentResolver resolver;
    private Uri uri;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WKCommon.getInstance().setApplication(app);
        // Without this reset, EventDatabase.getInstance could hand back an instance from an
        // earlier test instead of one reading this test's provider rows.
        EventQueueTest.newProcess();
        EventQueue.init(app, new EventConfig(app), new EventConfig(app));
        resolver = app.getContentResolver();
        uri = PolicyProvider.getContentUri(app);
    }

    /**
     * The keys eventid, level and availbletime are the provider's column names, the same ones the
     * query below asks for.
     */
    private static ContentValues policy(String id, int level, long time) {
        ContentValues values = new ContentValues();
        values.put("eventid", id);
        values.put("level", level);
        values.put("availbletime", time);
        return values;
    }

    @Test
    public void storedRowsReplaceConfigPoliciesAndSavedOnesAreAnswered() {
        resolver.insert(uri, policy("$open", 3, 99L));
        EventDatabase db = EventDatabase.getInstance(app);
        // The stored row wins over config: level 3 and available time 99 come from the insert
        // above.
        assertEquals(3, db.getEvent("$open").level);
        assertEquals(99L, db.getEvent("$open").availableTime);
        // $new and installdevice have no stored row yet still answer level 1, so they come from
        // config. pay has neither a row nor a config entry, so it answers null.
        assertEquals(1, db.getEvent("$new").level);
        assertEquals(1, db.getEvent("installdevice").level);
        assertNull(db.getEvent("pay"));

        // saveEvent adds the policy, so the next getEvent for pay answers level 2.
        db.saveEvent(new ConfigItem("pay", 2, 100L));
        assertEquals(2, db.getEvent("pay").level);
    }

    @Test
    public void providerAnswersQueryInsertUpdateAndBulkInsert() {
        // insert returns a URI ending in the new row id, which must be positive.
        assertTrue(ContentUris.parseId(resolver.insert(uri, policy("a", 1, 10L))) > 0);
        assertEquals(2, resolver.bulkInsert(uri, new ContentValues[]{policy("b", 2, 20L), policy("c", 3, 30L)}));
        ContentValues level3 = new ContentValues();
        level3.put("level", 3);
        // The selection matches only row a, so exactly one row changes from level 1 to 3.
        assertEquals(1, resolver.update(uri, level3, "eventid = ?", new String[]{"a"}));

        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver.query(uri, new String[]{"eventid", "level", "availbletime"}, "level = ?",
                new String[]{"3"}, "eventid")) {
            while (c.moveToNext()) rows.add(c.getString(0) + c.getInt(1) + "/" + c.getLong(2));
        }
        // The filter is level = 3, sorted by eventid: a (updated, time 10) and c (time 30) match.
        // b stays at level 2 and is left out.
        assertEquals(Arrays.asList("a3/10", "c3/30"), rows);
    }
}
