/*
 * Serves as the single root tree behind Logger's static methods and fans each call out to the
 * trees in Logger.treeSnapshot. It reads that volatile array without locking, so a plant or
 * uprootAll that runs meanwhile affects only later calls. Each planted tree resolves its own tag
 * and formats the message itself.
 */
package com.zennora.data.open;

// Forwards every call to all planted trees
final class BroadcastTree extends Logger.LogTree {
    BroadcastTree() {
    }

    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        // Every public logging method of LogTree is overridden here to forward, so this tree never
        // formats or writes a message itself. Reaching log means a level method has no forwarding
        // override.
        throw new AssertionError("Missing override for log method.");
    }

    @Override
    public final void verbose(String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.verbose(message, args);
        }
    }

    @Override
    public final void wtf(Throwable t) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.wtf(t);
        }
    }

    @Override
    public final void error(Throwable t, String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.error(t, message, args);
        }
    }

    @Override
    public final void e(String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.e(message, args);
        }
    }

    @Override
    public final void wtfWithMessage(Throwable t, String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.wtfWithMessage(t, message, args);
        }
    }

    @Override
    public final void e(Throwable t) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.e(t);
        }
    }

    @Override
    public final void i(String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.i(message, args);
        }
    }

    @Override
    public final void w(String message, Object... args) {
        for (Logger.LogTree tree : Logger.treeSnapshot) {
            tree.w(message, args);
        }
    }
}
