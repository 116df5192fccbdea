package com.zennora.data.open;

import android.app.Application;

/**
 * The event queue's state, made once by EventQueue.init: the config (with the AES keys), the
 * device parameters sent with each request, the dispatcher that stores queued events and the queue
 * type.
 */
public final class EventService {
    public static EventService instance;
    public static EventConfig config;
    public final SafeAppInfo params;
    public final EventDispatcher dispatcher;
    public final int queueType;

    public EventService(Application app, AppInfo appInfo, EventConfig config) {
        // Each construction overwrites both statics, so the last EventService made is the one the
        // senders use.
        EventService.config = config;
        this.params = new SafeAppInfo(app, appInfo);
        this.dispatcher = new EventDispatcher(app);
        this.queueType = WKData.TYPE;
        instance = this;
    }
}
