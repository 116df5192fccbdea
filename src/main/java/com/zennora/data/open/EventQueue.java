/*
 * Holds one EventService, created by the first init call, and turns each addEvent call into an
 * EventRecord message posted to that service's dispatcher handler. init is synchronized and later
 * calls return at once; addEvent does nothing until init has run. In the main process, init also
 * registers a QueuedEventSender with EventCenter for QueuedEventSender.SOURCES.
 */
package com.zennora.data.open;

import android.app.Application;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventQueue {
    private static EventService instance;

    public static synchronized void init(Application app, AppInfo appInfo, EventConfig config) {
        if (instance != null) {
            return;
        }
        instance = new EventService(app, appInfo, config);
        // The main process sends the queue; another process only adds to it.
        if (AgentUtils.isMainProcess(app)) {
            EventCenter.getInstance().register(new QueuedEventSender(), QueuedEventSender.SOURCES);
        }
    }

    /**
     * Precondition once initialized and id is non-empty: data is non-null, because its length is
     * read directly; a null extra is sent as an empty string.
     */
    public static void addEvent(String id, String extra, JSONArray data) {
        if (instance != null) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            if (extra == null) {
                extra = "";
            }
            String dataString;
            String key;
            // All values are sent as strings.
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject jsonObject = data.getJSONObject(i);
                    if (jsonObject != null) {
                        Iterator ki = jsonObject.keys();
                        while (ki.hasNext()) {
                            key = (String) ki.next();
                            try {
                                Object obj = jsonObject.get(key);
                                if (obj != null && !(obj instanceof String)) {
                                    jsonObject.put(key, String.valueOf(obj));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
            dataString = data.toString();
            EventService eventService = instance;
            EventRecord eventRecord = new EventRecord();
            eventRecord.eventId = id;
            eventRecord.data = dataString;
            eventRecord.extra = extra;
            // The timestamp is taken when the event is added, not when the handler processes it.
            eventRecord.timestamp = System.currentTimeMillis();
            EventDispatcher eventDispatcher = eventService.dispatcher;
            int msgType = eventService.queueType;
            Message message = eventDispatcher.handler.obtainMessage();
            // The handler receives what 0 with the service's queueType in arg1, and the record
            // travels in obj.
            message.what = 0;
            message.obj = eventRecord;
            message.arg1 = msgType;
            eventDispatcher.handler.sendMessage(message);
            FileLogger.debug("", "add eventId = " + id);
        }
    }
}
