/*
 * Android service that, on a first run with no stored version, saves a default set of event
 * configs into EventDatabase, then after each start command sends one report request from a
 * background handler thread. The version lives in the "config_sp" preferences file: onCreate reads
 * it, storeVersion writes it, and each ReportRequest carries it along with the URL from the last
 * start intent. EventService.instance supplies the config and params, and the listener gets the
 * request's result. The static storeVersion and getRequestHandler methods let code outside an
 * instance reach the private writer and the handler.
 */
package com.elbebex.core.configuration;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.zennora.data.open.ConfigItem;
import com.zennora.data.open.ConfigListener;
import com.zennora.data.open.EventConfigCallback;
import com.zennora.data.open.EventDatabase;
import com.zennora.data.open.EventService;
import com.zennora.data.open.PolicyProvider;
import com.zennora.data.open.RequestExecutor;
import com.zennora.data.open.ReportRequest;

import java.util.ArrayList;
import java.util.List;

public class ConfigService extends Service {
    /**
     * Static, so it is shared by every instance. The static block fills it with seven names, and a
     * first-run onCreate appends the EventService names before saving them all.
     */
    public static List items = new ArrayList();
    /**
     * Handed to every ReportRequest built in handleMessage.
     */
    private ConfigListener listener = new EventConfigCallback(this);
    private RequestHandler requestHandler;
    /**
     * Cached copy of the stored version, refreshed by storeVersion and read on the handler thread
     * when a request is built.
     */
    private int version;
    private SharedPreferences prefs;
    private SettingsObserver observer;
    private String configUrl;

    /**
     * Opens the preferences lazily; returns 0 when no version was ever stored, which onCreate
     * treats as a first run.
     */
    private int getVersion() {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(
                    "config_sp", MODE_PRIVATE);
        }
        return prefs.getInt("version", 0);
    }

    private void storeVersion(int version) {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(
                    "config_sp", MODE_PRIVATE);
        }
        // commit writes synchronously, so a later getVersion, even in a new process, sees the
        // value; its boolean result is ignored.
        SharedPreferences.Editor editor = prefs.edit();
        this.version = version;
        editor.putInt("version", version);
        editor.commit();
    }

    /**
     * Static bridge to the private writer for code that only holds a service reference.
     */
    public static void storeVersion(ConfigService configService, int i) {
        configService.storeVersion(i);
    }

    public static RequestHandler getRequestHandler(ConfigService configService) {
        return configService.requestHandler;
    }

    /**
     * Returning null means clients cannot bind; the service runs only through start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Requests run on this dedicated thread rather than the main thread; onDestroy quits it.
        HandlerThread handlerThread = new HandlerThread("Request", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        requestHandler = new RequestHandler(handlerThread.getLooper());
        version = getVersion();
        // no stored version yet: register the default event configs
        if (version == 0) {
            if (!(EventService.instance == null || EventService.instance.config == null || EventService.instance.config.getEventNames() == null)) {
                for (String item : EventService.instance.config.getEventNames()) {
                    // Each EventService event name gets the same arguments as the static defaults:
                    // 1 and Integer.MAX_VALUE.
                    items.add(new ConfigItem(item, 1, 2147483647L));
                }
            }
            int i = 0;
            while (i < items.size()) {
                try {
                    // Saved one at a time so one failure skips only that item.
                    EventDatabase.getInstance(this).saveEvent((ConfigItem) items.get(i));
                } catch (Exception e) {
                    // a failing item does not stop the remaining ones
                }
                i++;
            }
        }
        // A Handler built in onCreate uses the main looper, so onChange runs there; it only calls
        // super, so changes are observed without effect.
        observer = new SettingsObserver(new Handler());
        getContentResolver().registerContentObserver(PolicyProvider.getContentUri(this), true, observer);
    }

    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        // quitSafely lets messages already due finish but drops the pending delayed request.
        requestHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent on a sticky restart leaves configUrl as it was, which is null in a
            // fresh process.
            configUrl = intent.getStringExtra("CONFIG_URL");
        }
        requestHandler.scheduleRequest(3000);
        // START_STICKY: the system may restart the service after it is killed and deliver a null
        // intent.
        return START_STICKY;
    }

    static {
        items.add(new ConfigItem("installdevice", 1, 2147483647L));
        items.add(new ConfigItem("activeuser", 1, 2147483647L));
        items.add(new ConfigItem("appopen", 1, 2147483647L));
        items.add(new ConfigItem("wificonnect", 1, 2147483647L));
        items.add(new ConfigItem("keywificonnect", 1, 2147483647L));
        items.add(new ConfigItem("jumptofeed", 1, 2147483647L));
        items.add(new ConfigItem("feed_pv_src", 1, 2147483647L));
    }

    final class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }

    public final class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        /**
         * Keeps at most one pending request: calls at t=0 and t=1000 with 3000 ms produce one
         * request at t=3000, not t=4000.
         */
        public final void scheduleRequest(long delayInMillis) {
            if (!hasMessages(0)) {
                sendEmptyMessageDelayed(0, delayInMillis);
            }
        }

        public final void handleMessage(Message msg) {
            // When EventService is not ready, the message is dropped and nothing reschedules it
            // until the next start command.
            if (msg.what == 0 && EventService.instance != null && EventService.instance.config != null && EventService.instance.params != null) {
                ReportRequest reportRequest = new ReportRequest(
                        configUrl, version, EventService.instance.config,
                        EventService.instance.params, listener);
                RequestExecutor.getInstance().execute(reportRequest);
            }
        }
    }
}
