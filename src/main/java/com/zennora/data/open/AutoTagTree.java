/*
 * Writes log messages to the Android log under a tag taken from the calling class when no explicit
 * tag is set. The base tree calls getTag before log, so the tag comes from the call stack, with
 * anonymous-class suffixes removed and the name cut to 23 characters.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AutoTagTree extends Logger.LogTree {
    private static final int MAX_LOG_LENGTH = 4000;
    /**
     * Matches one or more trailing $<digits> groups, as in "Outer$1$2".
     */
    private static final Pattern ANONYMOUS_SUFFIX = Pattern.compile("(\\$\\d+)+$");

    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        // Messages under 4000 characters go out in one write. ASSERT is written through
        // Log.wtf.
        if (message.length() < MAX_LOG_LENGTH) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
                return;
            } else {
                Log.println(priority, tag, message);
                return;
            }
        }
        // Split by line, then into chunks that fit the logcat limit
        int start = 0;
        int length = message.length();
        while (start < length) {
            int end = message.indexOf('\n', start);
            if (end == -1) {
                end = length;
            }
            // A 9000-character line with no newline is written as 0–4000, 4000–8000 and 8000–9000.
            // Then start becomes 9001, which ends the loop.
            while (true) {
                int chunkEnd = Math.min(end, start + MAX_LOG_LENGTH);
                String part = message.substring(start, chunkEnd);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                if (chunkEnd < end) {
                    start = chunkEnd;
                } else {
                    start = chunkEnd + 1;
                    break;
                }
            }
        }
    }

    @Override
    public final String getTag() {
        String tag = super.getTag();
        if (tag != null) {
            return tag;
        }
        // Frame 5 is the caller of a Logger static method. Frame 0 is this method, 1 is
        // prepareAndLog, 2 is the LogTree level method, 3 is BroadcastTree's forwarding method and
        // 4 is the Logger method. A call that takes another path lands on a different class here.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length <= 5) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        String className = stackTrace[5].getClassName();
        Matcher m = ANONYMOUS_SUFFIX.matcher(className);
        if (m.find()) {
            className = m.replaceAll("");
        }
        // 46 is '.', so "com.zennora.data.open.SdkSettings" gives "SdkSettings". The result is capped
        // at 23 characters.
        String simpleName = className.substring(className.lastIndexOf(46) + 1);
        if (simpleName.length() > 23) {
            return simpleName.substring(0, 23);
        }
        return simpleName;
    }
}
