package com.zennora.data.open;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends the events that EventQueue stored when EventCenter fires one of SOURCES: each goes to the
 * collection URL as an event frame, like EventSender's. A sent row is removed through
 * EventDispatcher.dispatch; a failed one stays for the next trigger.
 */
final class QueuedEventSender implements SessionListener {
    static final String[] SOURCES = {"PROCESS_START", "NETWORK_CONNECT", "MAX_DELAY"};
    /** Row ids sent and not answered yet, which a trigger in between does not send again. */
    static final Set<Long> sending = Collections.synchronizedSet(new HashSet<Long>());

    @Override
    public void track(Context context, String source) {
        EventService service = EventService.instance;
        EventDispatcher dispatcher = service.dispatcher;
        // Queue type TYPE_DC reads the rule store; any other type reads the level queue.
        SQLiteOpenHelper store = service.queueType == WKData.TYPE_DC ? dispatcher.ruleStore : dispatcher.levelQueue;
        try {
            // Every stored row is read on each trigger; rows still in flight are skipped by the
            // sending set below.
            for (EventRecord record : read(store, service.queueType)) {
                byte[] text = buildText(record);
                // add is false while the id is in flight, so two triggers close together send a
                // row once.
                if (sending.add(record.id)) {
                    RequestExecutor.getInstance().execute(new PackedRequest(EventSender.CMD_EVENT,
                            EventSender.getCollectUrl(), text, EventService.config, service.params, new Result(record)));
                }
            }
        } catch (JSONException e) {
            // A row that cannot be built stops the loop; it and every row after it wait for the
            // next trigger.
            Logger.e(e);
        }
    }

    /** The event id under "eid", its data and extra as stored, and its time. */
    static byte[] buildText(EventRecord record) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eid", record.eventId);
        json.put("data", record.data);
        json.put("extra", record.extra);
        // cts is sent as a string, though it is stored as an integer.
        json.put("cts", record.timestamp + "");
        return EventSender.toText(json);
    }

    /** The rows of a store by row id, with their queue type and level (0 where the store has none). */
    static List<EventRecord> read(SQLiteOpenHelper store, int type) {
        List<EventRecord> records = new ArrayList<>();
        // Both stores name their table "events", so this name serves for either. Rows come back in
        // insertion order.
        try (Cursor c = store.getReadableDatabase().query(EventStore.TABLE, null, null, null, null, null, "_id")) {
            // getColumnIndex returns -1 when the store has no level column, which is why
            // EventStore rows get level 0.
            int level = c.getColumnIndex("level");
            while (c.moveToNext()) {
                EventRecord record = new EventRecord();
                record.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                record.eventId = c.getString(c.getColumnIndexOrThrow("eventid"));
                record.data = c.getString(c.getColumnIndexOrThrow("data"));
                record.extra = c.getString(c.getColumnIndexOrThrow("extra"));
                record.timestamp = c.getLong(c.getColumnIndexOrThrow("cts"));
                record.type = type;
                record.level = level < 0 ? 0 : c.getInt(level);
                records.add(record);
            }
        }
        return records;
    }

    private static final class Result implements ConfigListener {
        private final EventRecord record;

        Result(EventRecord record) {
            this.record = record;
        }

        @Override
        public void onResponse(NetResult result) {
            if (result.success) {
                // Only a success removes the row; a failed row stays stored and is sent again on a
                // later trigger.
                EventService.instance.dispatcher.dispatch(Collections.singletonList(record));
            }
            // The id leaves the set on every reply, success or not, so the row can be picked up
            // again.
            sending.remove(record.id);
        }
    }
}
