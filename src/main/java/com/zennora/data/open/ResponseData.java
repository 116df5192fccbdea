package com.zennora.data.open;

/**
 * The body of the last command in a decoded reply frame.
 */
public final class ResponseData {
    /**
     * The array is stored as passed, so the caller and this object share it.
     */
    public final byte[] data;

    public ResponseData(byte[] data) {
        this.data = data;
    }
}
