/*
 * Checks that WKID gives a non-empty device id that stays the same on repeated calls and after the
 * in-memory copy is dropped, and that a new id appears once the "__wk_common_wkid" preferences are
 * cleared. newProcess clears the private field by reflection, so the next get cannot reuse the
 * cached value.
 */
package com.zennora.openapi.common.wkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WKIDTest {

    /** Forgets the in-memory id, as a new process would. */
    private static void newProcess() throws Exception {
        Field f = WKID.class.getDeclaredField("id");
        f.setAccessible(true);
        // Sets the singleton's instance field to null; the field must keep the name "id" or this
        // lookup throws NoSuchFieldException.
        f.set(WKID.getInstance(), null);
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptAcrossProcesses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newProcess();
        String id = WKID.getInstance().get(app);
        assertTrue(id.length() > 0);
        assertEquals(id, WKID.getInstance().get(app));
        newProcess();
        assertEquals(id, WKID.getInstance().get(app));

        // commit() writes synchronously, so the clear is done before the next get reads storage.
        app.getSharedPreferences("__wk_common_wkid", 0).edit().clear().commit();
        newProcess();
        assertNotEquals(id, WKID.getInstance().get(app));
    }
}
