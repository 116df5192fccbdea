package com.zennora.data.open;

import android.content.Context;

/**
 * Registered on EventCenter for named sources; track is called each time one of them fires.
 */
interface SessionListener {
    /**
     * source tells which registered source fired; one listener may serve several.
     */
    void track(Context context, String source);
}
