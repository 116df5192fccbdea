package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.open.data.report.WKBusinessPublicParams;
import com.zennora.openapi.common.WKCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns an event into an EventRecord with the next insert sequence, adds the app's device id and
 * public parameters, and hands it to the sender.
 */
public final class EventReporter {
    private EventReporter() {
    }

    /** SDK events: the extras go into the record's ext. */
    static void report(String name, Map extras, long ts) {
        EventRecord record = EventRecord.create(name, extras, ts, nextSeq());
        send(record);
    }

    /** Raw user events: the params are the record's own fields. */
    static void onEvent(String id, Map params, long ts) {
        // The copy keeps later changes to the caller's map out of the record; null params stay
        // null.
        Map extras = params == null ? null : new HashMap(params);
        EventRecord record = new EventRecord(true, id, extras, ts, nextSeq(), SdkConfig.sessionId, false);
        send(record);
    }

    /**
     * Every event takes a sequence number here, before sending, so an event that fails later still
     * uses one up.
     */
    private static long nextSeq() {
        Context context = WKCommon.getInstance().getApplication();
        return SdkSettings.getInstance().nextInsertSeq(context);
    }

    private static void send(EventRecord record) {
        String appDeviceId = SdkHelper.getAppDeviceId();
        // A null or empty id is left out rather than sent as an empty field.
        if (!TextUtils.isEmpty(appDeviceId)) {
            record.putExtra("appDeviceId", appDeviceId);
        }
        WKBusinessPublicParams business = SdkHelper.getBusinessPublicParams();
        if (business != null) {
            Iterator it = business.getParams().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys and values are cast to String; a non-String entry throws and the event is
                // not sent.
                record.putExtra((String) entry.getKey(), (String) entry.getValue());
            }
        }
        WKData.getEventSender().send(record);
    }
}
