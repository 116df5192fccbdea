/*
 * Provides a static logging front end. Each level method passes to one BroadcastTree, which calls
 * the same method on every planted LogTree. LogTree's level methods all go through prepareAndLog,
 * which resolves the tag, builds the final text and hands it to the subclass's log. plant and
 * uprootAll change the list under a lock and publish a fresh array that readers iterate without
 * locking.
 */
package com.zennora.data.open;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final LogTree[] NO_TREES = new LogTree[0];
    /**
     * Holds a copy-on-write view of trees. The array is replaced, never changed in place, and is
     * volatile so a logging thread sees either the whole old array or the whole new one.
     */
    static volatile LogTree[] treeSnapshot = NO_TREES;
    private static final List trees = new ArrayList();
    private static final LogTree rootTree = new BroadcastTree();

    public static void verbose(String message, Object... args) {
        rootTree.verbose(message, args);
    }

    public static void i(String message, Object... args) {
        rootTree.i(message, args);
    }

    public static void w(String message, Object... args) {
        rootTree.w(message, args);
    }

    public static void e(String message, Object... args) {
        rootTree.e(message, args);
    }

    public static void e(Throwable t) {
        rootTree.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        rootTree.error(t, message, args);
    }

    public static void wtf(Throwable t) {
        rootTree.wtf(t);
    }

    public static void wtfWithMessage(Throwable t, String message, Object... args) {
        rootTree.wtfWithMessage(t, message, args);
    }

    public static void plant(LogTree tree) {
        if (tree == rootTree) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        // The same tree may be planted twice, and it then receives each call twice.
        synchronized (trees) {
            trees.add(tree);
            treeSnapshot = (LogTree[]) trees.toArray(new LogTree[trees.size()]);
        }
    }

    public static void uprootAll() {
        synchronized (trees) {
            trees.clear();
            treeSnapshot = NO_TREES;
        }
    }

    public static abstract class LogTree {
        /**
         * Holds a per-thread tag that getTag returns once and then clears.
         */
        final ThreadLocal currentTag = new ThreadLocal();

        protected abstract void log(int priority, String tag, String message, Throwable t);

        private void prepareAndLog(int priority, Throwable t, String message, Object... args) {
            // getTag runs before the empty-message check, so a one-shot thread tag is consumed
            // even when nothing gets logged.
            String tag = getTag();
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return;
                } else {
                    message = getStackTraceString(t);
                }
            } else {
                // Formatting happens only when there are arguments, so a message like "100%" with
                // no args passes through unchanged.
                if (args.length > 0) {
                    message = String.format(message, args);
                }
                // With both a message and a throwable, the result is the message, a newline and
                // the full stack trace. With only a throwable, the trace alone is the message, so
                // log never receives a null message.
                if (t != null) {
                    message = message + "\n" + getStackTraceString(t);
                }
            }
            log(priority, tag, message, t);
        }

        private static String getStackTraceString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        public void verbose(String message, Object... args) {
            prepareAndLog(Log.VERBOSE, null, message, args);
        }

        public void i(String message, Object... args) {
            prepareAndLog(Log.INFO, null, message, args);
        }

        public void w(String message, Object... args) {
            prepareAndLog(Log.WARN, null, message, args);
        }

        public void e(String message, Object... args) {
            prepareAndLog(Log.ERROR, null, message, args);
        }

        public void e(Throwable t) {
            prepareAndLog(Log.ERROR, t, null);
        }

        public void error(Throwable t, String message, Object... args) {
            prepareAndLog(Log.ERROR, t, message, args);
        }

        public void wtf(Throwable t) {
            prepareAndLog(Log.ASSERT, t, null);
        }

        public void wtfWithMessage(Throwable t, String message, Object... args) {
            prepareAndLog(Log.ASSERT, t, message, args);
        }

        public String getTag() {
            String tag = (String) this.currentTag.get();
            if (tag != null) {
                this.currentTag.remove();
            }
            return tag;
        }
    }
}
