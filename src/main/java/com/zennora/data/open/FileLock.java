package com.zennora.data.open;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * An exclusive lock on "<path>.lock", held across processes between lock and release. A failure
 * to lock is logged and the caller goes on unlocked.
 */
final class FileLock {
    private final String lockPath;
    private RandomAccessFile file;
    private java.nio.channels.FileLock lock;

    FileLock(String filePath) {
        this.lockPath = filePath + ".lock";
    }

    final void lock() {
        try {
            file = new RandomAccessFile(lockPath, "rw");
            FileChannel channel = file.getChannel();
            // Blocks until no other process holds the lock.
            lock = channel.lock();
        } catch (Throwable e) {
            // If locking fails after the file opened, the file stays open without a lock; release
            // still closes it.
            Logger.e(e);
        }
    }

    final void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (Throwable e) {
            Logger.e(e);
        } finally {
            // Cleared even when releasing fails, so lock can be called again.
            lock = null;
            file = null;
        }
    }
}
