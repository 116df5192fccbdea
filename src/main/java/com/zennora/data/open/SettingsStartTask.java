package com.zennora.data.open;

import android.content.Context;

/**
 * Loads the stored sequence counters on a background thread at start.
 */
final class SettingsStartTask extends GuardedTask {
    final SdkSettings settings;
    final Context context;

    /**
     * Nothing is read until doWork runs, so the counters stay unloaded before then.
     */
    SettingsStartTask(SdkSettings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final void doWork() {
        settings.loadSequences(context);
    }
}
