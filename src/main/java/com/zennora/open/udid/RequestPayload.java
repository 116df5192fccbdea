package com.zennora.open.udid;

import java.util.HashMap;

/**
 * The form being built: the processors fill {@link #params}, {@link ParamEncoder} turns them into
 * the request {@link #body}.
 */
public final class RequestPayload {

    /**
     * Starts empty; putting a key again replaces its earlier value.
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    public byte[] body;
}
