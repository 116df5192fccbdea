/*
 * Routes log calls through ROOT_TREE, which forwards each call to the delegates registered with
 * plant. Registration rebuilds a volatile array snapshot while holding a lock on the planted list.
 * Forwarding reads that array without locking and sees either the old set or the new one. Each
 * delegate runs String.format only when args are given, appends the stack trace of any throwable,
 * and hands the text and a one-shot per-thread tag to its logLine. With nothing planted, every
 * call does nothing.
 */
package com.zennora.open.udid;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging facade that forwards every call to all planted {@link LogDelegate}s.
 */


public final class Logger {

    public static abstract class LogDelegate {
        public LogDelegate() {
        }

        /**
         * Tag for the calling thread, consumed by the next getTag call on that thread.
         */
        final ThreadLocal<String> threadTag = new ThreadLocal();

        public void verbose(String message, Object... args) {
            logInternal(Log.VERBOSE, null, message, args);
        }

        public void logThrowable(Throwable t) {
            logInternal(Log.ERROR, t, null);
        }

        public void logError(Throwable t, String message, Object... args) {
            logInternal(Log.ERROR, t, message, args);
        }

        public void info(String message, Object... args) {
            logInternal(Log.INFO, null, message, args);
        }

        public void warn(String message, Object... args) {
            logInternal(Log.WARN, null, message, args);
        }

        public void error(String message, Object... args) {
            logInternal(Log.ERROR, null, message, args);
        }

        public void wtf(String message, Object... args) {
            logInternal(Log.ASSERT, null, message, args);
        }

        /**
         * An empty message counts as absent, and with neither a message nor a throwable nothing is
         * logged. Without args the message is not formatted, so a literal % is kept. For example,
         * ("x=%d", 5) yields "x=5".
         */
        private void logInternal(int priority, Throwable t, String message, Object... args) {
            String tag = this.getTag();
            if (message != null && message.length() == 0) {
                message = null;
            }

            if (message == null) {
                if (t == null) {
                    return;
                }

                message = getStackTraceString(t);
            } else {
                if (args.length > 0) {
                    message = String.format(message, args);
                }

                if (t != null) {
                    message = message + "\n" + getStackTraceString(t);
                }
            }

            this.logLine(priority, tag, message);
        }

        /**
         * Returns the calling thread's tag and clears it, so a tag applies to one line only. It
         * returns null when no tag is set.
         */
        public String getTag() {
            String tag = this.threadTag.get();
            if (tag != null) {
                this.threadTag.remove();
            }
            return tag;
        }

        private static String getStackTraceString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        protected abstract void logLine(int priority, String tag, String message);

    }

    /**
     * The forwarding delegate. Every public logging method is overridden to forward, so its own
     * logLine, which throws, is not reached through them.
     */
    public final static LogDelegate ROOT_TREE;

    /**
     * Clears all registrations and swaps in the shared empty array, so forwarding stops at once.
     */
    public static void uprootAll() {
        synchronized (planted) {
            planted.clear();
            Logger.trees = EMPTY_TREES;
        }
    }

    /**
     * Planting ROOT_TREE is refused, since it would forward to itself without end. Duplicates are
     * accepted, so a delegate planted twice receives each line twice.
     */
    public static void plant(LogDelegate tree) {
        if (tree == ROOT_TREE) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        } else {
            synchronized (planted) {
                planted.add(tree);
                // The snapshot is rebuilt inside the lock, so concurrent plant calls cannot lose
                // an entry.
                trees = planted.toArray(new LogDelegate[planted.size()]);
            }
        }
    }


    public static void verbose(String message, Object... args) {
        ROOT_TREE.verbose(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        ROOT_TREE.logError(t, message, args);
    }

    private static final List<LogDelegate> planted = new ArrayList();

    /**
     * Volatile, so forwarding threads see the fully built array published by plant or uprootAll.
     */
    static volatile LogDelegate[] trees = new LogDelegate[0];
    private static final LogDelegate[] EMPTY_TREES = new LogDelegate[0];

    public static void info(String message, Object... args) {
        ROOT_TREE.info(message, args);
    }

    static {
        // Each override reads trees once into a local, so a concurrent plant does not change the
        // set partway through a loop.
        ROOT_TREE = new LogDelegate() {
            @Override
            protected void logLine(int priority, String tag, String message) {
                throw new AssertionError("Missing override for log method.");
            }

            @Override
            public void verbose(String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.verbose(message, args);
                }

            }

            @Override
            public void logThrowable(Throwable t) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.logThrowable(t);
                }

            }

            @Override
            public void logError(Throwable t, String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.logError(t, message, args);
                }

            }

            @Override
            public void info(String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.info(message, args);
                }

            }

            @Override
            public void warn(String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.warn(message, args);
                }

            }

            @Override
            public void error(String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.error(message, args);
                }

            }

            @Override
            public void wtf(String message, Object... args) {
                LogDelegate[] forest = Logger.trees;
                int count = forest.length;

                for(int index = 0; index < count; ++index) {
                    LogDelegate tree = forest[index];
                    tree.wtf(message, args);
                }

            }
        };
    }
}
