/*
 * Writes only WARN, ERROR and ASSERT messages to the Android log, splitting long text by line and
 * into 4000-character chunks, and swallows any exception thrown while writing. getTag is not
 * overridden, so the tag is the base tree's one-shot thread tag or null.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.regex.Pattern;

public final class ReleaseTree extends Logger.LogTree {
    private static final Pattern ANONYMOUS_SUFFIX = Pattern.compile("(\\$\\d+)+$");

    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        // Log.INFO is 4, so VERBOSE, DEBUG and INFO messages are dropped.
        if (priority > Log.INFO) {
            try {
                if (message.length() < 4000) {
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, message);
                    } else {
                        Log.println(priority, tag, message);
                    }
                } else {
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
                                // The +1 skips the newline that ended the line. A line longer than
                                // 4000 characters is first cut at every 4000th character.
                                start = chunkEnd + 1;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }
}
