package com.zennora.data.open;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.elbebex.core.configuration.ConfigService;
import com.zennora.openapi.common.WKCommon;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends each event at once as a PackedRequest to the collection URL of the settings; the outcome
 * goes to SendResultLogger.
 */
public final class EventSender {
    /** Command of an event frame (ReportRequest's config fetch is 06001001). */
    static final String CMD_EVENT = "06001002";

    public void init(Application application) {
        // Sets up EventService, so its config carries the AES keys before the first send.
        EventConfig config = new EventConfig(application);
        EventQueue.init(application, config, config);
        Intent intent = new Intent(application, ConfigService.class);
        // The service gets the collection URL as it stands at init; a later change is not passed
        // on here.
        intent.putExtra("CONFIG_URL", WKCommon.getInstance().getCollectUrl());
        application.startService(intent);
    }

    public void send(EventRecord record) {
        TaskExecutor.execute(new SendTask(record));
    }

    static String getCollectUrl() {
        String url = WKCommon.getInstance().getCollectUrl();
        // A null or empty setting falls back to the default, so a request always has a URL.
        return TextUtils.isEmpty(url) ? ReportRequest.DEFAULT_URL : url;
    }

    /**
     * The event as one JSON object: its name under "eid", its fields (for SDK events ext, cts, seq
     * and sid; for raw events the params and their cts, seq, sid).
     */
    static byte[] buildText(EventRecord record) throws Exception {
        JSONObject json = record.toJsonObject();
        String meta = record.toJsonString(false);
        if (!TextUtils.isEmpty(meta)) {
            JSONObject metaJson = new JSONObject(meta);
            for (Iterator it = metaJson.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                // Meta keys overwrite the record's own JSON, so a key present in both takes the
                // meta value.
                json.put(key, metaJson.get(key));
            }
        }
        // Set last, so "eid" is always the record name, even if the fields carry an "eid".
        json.put("eid", record.name);
        return toText(json);
    }

    /** The body of an event frame: a TextMessage holding the event's JSON. */
    static byte[] toText(JSONObject json) {
        TextMessages.TextMessage.TextMessageBuilder text = TextMessages.TextMessage.newBuilder();
        text.setText(json.toString());
        return text.build().toByteArray();
    }

    final class SendTask extends GuardedTask {
        private final EventRecord record;

        SendTask(EventRecord record) {
            this.record = record;
        }

        @Override
        public void doWork() {
            byte[] text;
            try {
                text = buildText(record);
            } catch (Exception e) {
                Logger.e(e);
                // A record that cannot be built is logged and dropped; it is never retried.
                return;
            }
            // The EventService statics are read when the task runs, so EventQueue.init must have
            // run first.
            PackedRequest request = new PackedRequest(CMD_EVENT, getCollectUrl(), text,
                    EventService.config, EventService.instance.params, new SendResultLogger(this, record));
            RequestExecutor.getInstance().execute(request);
        }
    }
}
