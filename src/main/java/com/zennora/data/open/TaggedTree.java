/*
 * Writes INFO and higher messages to the Android log under a fixed tag. If that tag is empty it
 * falls back to the base tree's one-shot thread tag and then to "WKLog". Long text is split by
 * line and into 4000-character chunks.
 */
package com.zennora.data.open;

import android.text.TextUtils;
import android.util.Log;

public final class TaggedTree extends Logger.LogTree {
    private final String tag;

    public TaggedTree() {
        this(null);
    }

    public TaggedTree(String tag) {
        this.tag = tag;
    }

    @Override
    public final String getTag() {
        // A non-empty fixed tag takes precedence, and the thread tag is then left in place rather
        // than consumed.
        if (!TextUtils.isEmpty(this.tag)) {
            return this.tag;
        }
        String tag = super.getTag();
        return !TextUtils.isEmpty(tag) ? tag : "WKLog";
    }

    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        // Log.DEBUG is 3, so VERBOSE and DEBUG messages are dropped.
        if (priority <= Log.DEBUG) {
            return;
        }
        if (message.length() < 4000) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
                return;
            } else {
                Log.println(priority, tag, message);
                return;
            }
        }
        int start = 0;
        int length = message.length();
        while (start < length) {
            int end = message.indexOf('\n', start);
            if (end == -1) {
                end = length;
            }
            while (true) {
                int chunkEnd = Math.min(end, start + 4000);
                String part = message.substring(start, chunkEnd);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                if (chunkEnd < end) {
                    start = chunkEnd;
                } else {
                    // Chunks follow the same rule as AutoTagTree: newlines are skipped, so they
                    // never appear in a written part.
                    start = chunkEnd + 1;
                    break;
                }
            }
        }
    }
}
