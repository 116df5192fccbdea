/*
 * Turns each recorded error into an "$error" event whose extras hold only the record's fields that
 * are set. The event is reported with the record's own timestamp, so it keeps the time of the
 * error rather than the time of the report.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each error the tree records as an "$error" event.
 */
final class ContextLogTree extends ErrorRecordingTree {

    ContextLogTree(Context context) {
        super(context);
    }

    @Override
    public final void onErrorRecorded(ErrorRecord errorRecord) {
        Map extras = new HashMap();
        putIfSet(extras, "tag", errorRecord.tag);
        putIfSet(extras, "msg", errorRecord.message);
        putIfSet(extras, "cause", errorRecord.cause);
        putIfSet(extras, "frame", errorRecord.topFrame);
        putIfSet(extras, "causeMsg", errorRecord.causeMessage);
        putIfSet(extras, "causeFrame", errorRecord.causeTopFrame);
        EventReporter.report("$error", extras, errorRecord.timestamp);
    }

    /**
     * A null field leaves its key out of the map.
     */
    private static void putIfSet(Map extras, String key, String value) {
        if (value != null) {
            extras.put(key, value);
        }
    }
}
