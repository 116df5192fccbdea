package com.zennora.open.udid;

/**
 * One step in building an upload request: adds to or rewrites the payload from the config and
 * returns the payload the next step works on.
 */
public interface RequestProcessor {

    /**
     * The next step must use the returned payload, which need not be the argument.
     */
    RequestPayload process(RequestPayload payload, RequestConfig config);
}
