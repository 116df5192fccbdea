/*
 * Keeps a short, de-duplicated record of ASSERT-level messages and passes each new one to the
 * subclass through onErrorRecorded. Only wtf and wtfWithMessage reach it with that priority. log
 * builds an ErrorRecord from the tag, message and throwable and compares it with stored records by
 * tag, full-message hash and first line. A record is kept only if it is new and fewer than 10 have
 * been accepted.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ErrorRecordingTree extends Logger.LogTree {
    private List errors = new ArrayList();
    /**
     * Counts records accepted over this tree's lifetime. It is never decremented, so after 10
     * accepted records every later one is dropped.
     */
    private AtomicInteger errorCount = new AtomicInteger(0);
    private Context context;

    public abstract void onErrorRecorded(ErrorRecord errorRecord);

    public ErrorRecordingTree(Context ctx) {
        this.context = ctx;
    }

    public static final class ErrorRecord {
        public String cause;
        public String causeMessage;
        public String causeTopFrame;
        public String message;
        public final int messageHash;
        public final String tag;
        public final long timestamp;
        public String topFrame;

        public ErrorRecord(String message, String tag, Throwable cause) {
            this.tag = tag;
            this.timestamp = System.currentTimeMillis();
            // Hashes the full message, which includes the appended stack trace when a throwable is
            // given. Two messages with the same first line but different traces therefore stay
            // distinct.
            this.messageHash = message.hashCode();
            if (cause != null) {
                this.cause = cause.toString();
                StackTraceElement top = findAppFrame(cause.getStackTrace());
                if (top != null) {
                    this.topFrame = top.toString();
                }
                Throwable innerCause = cause.getCause();
                if (innerCause != null) {
                    this.causeMessage = innerCause.toString();
                    StackTraceElement top2 = findAppFrame(innerCause.getStackTrace());
                    if (top2 != null) {
                        this.causeTopFrame = top2.toString();
                    }
                }
            }
            // Only the first line is kept: "Boom\nat a.b" is stored as "Boom".
            if (!TextUtils.isEmpty(message)) {
                String[] tmp = message.split("\n");
                if (tmp.length > 0) {
                    this.message = tmp[0];
                }
            }
        }

        // First frame from the app's own packages, else the top frame
        private static StackTraceElement findAppFrame(StackTraceElement[] elements) {
            if (elements == null || elements.length <= 0) {
                return null;
            }
            StackTraceElement res = elements[0];
            for (StackTraceElement el : elements) {
                if (el.getClassName().startsWith("com.zennora")) {
                    return el;
                }
            }
            return res;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof ErrorRecord)) {
                return false;
            }
            ErrorRecord other = (ErrorRecord) obj;
            if (this.tag == null) {
                if (other.tag != null) {
                    return false;
                }
            } else if (!this.tag.equals(other.tag)) {
                return false;
            }
            if (this.messageHash != other.messageHash) {
                return false;
            }
            if (this.message == null) {
                if (other.message != null) {
                    return false;
                }
            } else if (!this.message.equals(other.message)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the same three fields that equals compares, so equal records hash alike.
            return (this.tag + this.messageHash + this.message).hashCode();
        }
    }

    @Override
    protected final synchronized void log(int priority, String tag, String message, Throwable throwable) {
        if (priority == Log.ASSERT) {
            ErrorRecord errorRecord = new ErrorRecord(message, tag, throwable);
            // contains relies on equals above. The method is synchronized, so the check, the add
            // and the onErrorRecorded callback all run under this tree's lock. Other threads
            // logging ASSERT to this tree wait until the callback returns.
            if (!this.errors.contains(errorRecord) && this.errorCount.get() < 10) {
                this.errorCount.incrementAndGet();
                if (this.errors.size() > 10) {
                    this.errors.remove(0);
                }
                this.errors.add(errorRecord);
                onErrorRecorded(errorRecord);
            }
        }
    }
}
