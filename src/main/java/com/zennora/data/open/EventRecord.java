/*
 * A single analytics event with its name, extras, timestamp, sequence number and session id, plus
 * the fields used by the event queue. Extras are kept both as a map and as JSON text in extraJson,
 * and putExtra keeps the two in step. Raw and non-raw records serialise differently. toJsonString
 * builds a header object only for raw records. toJsonObject gives raw records' extras as top-level
 * keys, and wraps non-raw ones in ext with cts, seq and sid.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord {
    public String name;
    public Map extras;
    public long timestamp;
    public long seq;
    public String sessionId;
    public String extraJson;
    /**
     * isRaw picks which serialisation rules apply; isBoot marks the first event after start-up.
     */
    private boolean isRaw;
    private boolean isBoot;
    // Queue fields (EventQueue, EventDispatcher): row id, event id, data and extra as stored, the
    // queue type and the policy level.
    public long id;
    public String eventId;
    public String data;
    public String extra;
    public int type;
    public int level;

    public EventRecord() {
    }

    public EventRecord(boolean isRawEvent, String name, Map extras, long timestamp, long seq, String session, boolean isBoot) {
        this.name = name;
        this.timestamp = timestamp;
        this.seq = seq;
        this.sessionId = session;
        this.isRaw = isRawEvent;
        this.isBoot = isBoot;

        // 将 extras 转成 json 保存一份
        if (extras == null || extras.size() == 0) {
            // Empty extras become a fresh empty map with extraJson "", so later code can put into
            // the map without a null check.
            this.extras = new HashMap();
            this.extraJson = "";
        } else {
            this.extras = extras;
            this.extraJson = toJson(extras);
        }
    }

    public static EventRecord create(String name, Map extras, long timestamp, long seq) {
        // getAndSet clears the boot flag atomically, so only one record created after the flag is
        // raised is marked as boot.
        boolean isBoot = SdkConfig.bootFlag.getAndSet(false);
        return new EventRecord(false, name, extras, timestamp, seq, SdkConfig.sessionId, isBoot);
    }

    private static String toJson(Map extras) {
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String json = jsonObject.toString();
            // Serialisation failure and empty output both give "", never null.
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            return json;
        } catch (Exception e) {
            return "";
        }
    }

    public final String toJsonString(boolean isSampled) {
        // Non-raw records have no header form and give "".
        if (!this.isRaw) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("cts", this.timestamp + "");
            // Numbers are written as strings; a seq of 0 or less is left out. For example,
            // timestamp 1500 with seq 0 and no session gives {"cts":"1500"}.
            if (this.seq > 0) {
                jsonObject.put("seq", this.seq + "");
            }
            if (!TextUtils.isEmpty(this.sessionId)) {
                jsonObject.put("sid", this.sessionId);
            }
            if (this.isBoot) {
                jsonObject.put("isBoot", "1");
            }

            // 添加抽样标记
            if (isSampled) {
                jsonObject.put("sub", "1");
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            Logger.e(e);
        }
        return "";
    }

    public final JSONObject toJsonObject() {
        Map keyValPairs = new HashMap();
        // Raw records copy extras as top-level keys, with no cts, seq or sid added.
        if (this.isRaw) {
            if (this.extras != null) {
                keyValPairs.putAll(this.extras);
            }
        } else {
            if (this.isBoot) {
                // Mutates the record itself: isBoot is written into extras and extraJson is
                // rebuilt on every call.
                this.extras.put("isBoot", "1");
                this.extraJson = toJson(this.extras);
            }
            if (TextUtils.isEmpty(this.extraJson)) {
                this.extraJson = "";
            }
            keyValPairs.put("ext", this.extraJson);
            keyValPairs.put("cts", this.timestamp + "");
            keyValPairs.put("seq", this.seq + "");
            if (TextUtils.isEmpty(this.sessionId)) {
                // An empty session id is replaced by "0" in the record itself as well as in the
                // output.
                this.sessionId = "0";
            }
            keyValPairs.put("sid", this.sessionId);
        }

        try {
            // Returns null, after logging, when the map cannot be turned into JSON.
            return new JSONObject(keyValPairs);
        } catch (Throwable e) {
            Logger.e(e);
            return null;
        }

    }

    public final void putExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // With no map, the map is rebuilt from extraJson. Unparseable JSON falls back to an empty
        // map, which drops the old extras.
        if (this.extras == null) {
            if (TextUtils.isEmpty(this.extraJson)) {
                this.extras = new HashMap();
            } else {
                // 解析现有的 extraJson
                try {
                    JSONObject json = new JSONObject(this.extraJson);
                    Map parsedExtras = new HashMap();
                    for (Iterator it = json.keys(); it.hasNext(); ) {
                        String k = (String)it.next();
                        // Every value comes back as a string, whatever its JSON type was.
                        String v = json.optString(k);
                        parsedExtras.put(k, v);
                    }
                    this.extras = parsedExtras;
                } catch (JSONException e) {
                    Logger.e(e);
                    // 解析失败，创建一个新的 HashMap
                    this.extras = new HashMap();
                }
            }

        }

        // An empty value deletes the key, so putExtra doubles as remove.
        if (TextUtils.isEmpty(value)) {
            this.extras.remove(key);
        } else {
            this.extras.put(key, value);
        }

        // 更改 extraJson
        // 使用 Android JSON 库，key 和 value 自动会进行 encode 转义
        this.extraJson = toJson(this.extras);
    }

    @Override
    public final String toString() {
        return this.toJsonObject().toString();
    }
}
