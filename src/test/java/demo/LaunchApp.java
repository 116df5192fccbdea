package demo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.data.open.PolicyProvider;

import collectserver.CollectServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command (not part of the test run): launches MainActivity under Robolectric
 * with the collection-server stand-in on 127.0.0.1 given through the launch intent, creates each
 * service the app started as Android would, lets the app run for a while, then prints what the
 * screen holds, what reached the server and the event policies stored.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private static final long RUN_SECONDS = 10;

    @Test
    public void launch() throws Exception {
        // The server decrypts the app's frames and encrypts its replies with this key and iv, so
        // both must be the ones MainActivity holds.
        CollectServer server = new CollectServer(MainActivity.AES_KEY, MainActivity.AES_IV);
        server.start();
        // Set before the activity starts, so every config request gets these answers: version "1",
        // cursor "0", and two entries of event id, level and available time.
        server.setPolicies("1", "0", new String[]{"wificonnect", "2", "1800000000"}, new String[]{"pay", "3", "1800000000"});
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("CONFIG_URL", server.getUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Robolectric only records a started service; Android would create it from the app's intent
            Application app = RuntimeEnvironment.getApplication();
            // Each call removes one recorded start, so a service started while another is being
            // created is still picked up by this loop. startCommand gets flags 0 and start id 1.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
            // The main looper is paused, so posted and delayed tasks due within the next 10 s run
            // only here.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(RUN_SECONDS));
            // the sends run on their own threads: wait (bounded) until none has come for 2 s
            int seen = -1;
            // A 250 ms sleep per round. 8 rounds in a row with an unchanged count is 2 s of quiet,
            // and 60 rounds cap the wait at 15 s. The first round never counts as quiet, because
            // seen starts at -1.
            for (int i = 0, quiet = 0; i < 60 && quiet < 8; i++) {
                Thread.sleep(250);
                // Runs main-looper tasks that the sending threads posted meanwhile.
                shadowOf(getMainLooper()).idle();
                quiet = seen == server.received().size() ? quiet + 1 : 0;
                seen = server.received().size();
            }

            System.out.println("Screen of " + activity.getClass().getName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
            // This list also holds dialogs that were shown and later dismissed, hence the
            // isShowing check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog " + dialog.getClass().getSimpleName() + " on top:");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
            System.out.println("Config requests (stored version sent) at " + server.getUrl() + ":");
            for (CollectServer.Received received : server.configRequests()) {
                System.out.println("  " + received);
            }
            System.out.println("Event policies stored (event id, level, available time):");
            // Sorting by _id gives the order of insertion. The column name "availbletime" is used
            // as it stands.
            try (Cursor c = app.getContentResolver().query(PolicyProvider.getContentUri(app), null, null, null, "_id")) {
                while (c.moveToNext()) {
                    System.out.println("  " + c.getString(c.getColumnIndex("eventid")) + " " + c.getInt(c.getColumnIndex("level"))
                            + " " + c.getLong(c.getColumnIndex("availbletime")));
                }
            }
            System.out.println("Events that reached the server:");
            for (CollectServer.Received received : server.events()) {
                System.out.println("  " + received);
            }
        } finally {
            server.stop();
        }
    }

    /** The visible views that show something: text views with their text, and views with an id. */
    private static void print(View view, String indent) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have a negative id (View.NO_ID), so only positive ids are looked up.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            System.out.println(indent + (id != null ? id + ": " : "") + "\"" + ((TextView) view).getText() + "\"");
        } else if (id != null && !id.equals("content")) {
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")");
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
