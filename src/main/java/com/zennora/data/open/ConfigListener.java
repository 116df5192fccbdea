package com.zennora.data.open;

/**
 * Receives the outcome of one request, on the dispatcher's handler thread.
 */
public interface ConfigListener {
    /**
     * Runs on the handler thread, so slow work here holds up the next queued message.
     */
    void onResponse(NetResult netResult);
}
