package com.zennora.open.data.report;

import java.util.HashMap;
import java.util.Map;

/** The public parameters the app adds to every event. */
public class WKBusinessPublicParams {
    private final Map<String, String> params = new HashMap<>();

    /**
     * A null key or value is kept, and putting the same key again replaces its value.
     */
    public synchronized void put(String key, String value) {
        params.put(key, value);
    }

    /** A copy of the parameters. */
    public synchronized Map<String, String> getParams() {
        return new HashMap<>(params);
    }
}
