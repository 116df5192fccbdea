package com.zennora.data.open;

/**
 * 在 {@code doWork} 外围套一个 {@code try-catch}
 */
public abstract class GuardedTask implements Runnable {
    public abstract void doWork();

    /**
     * Exceptions from doWork are logged and never propagate to the executor thread.
     */
    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable cause) {
            Logger.e(cause);
        }
    }
}
