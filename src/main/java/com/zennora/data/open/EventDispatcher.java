/*
 * Routes event records into two stores and deletes them once a batch has been delivered. Records
 * arrive as messages on a dedicated "EventDispatcher" thread. StoreHandler sends records of type
 * TYPE_DC to the rule store and records of type TYPE_MDA to the level queue, tagged with the level
 * taken from their EventDatabase policy. dispatch splits a delivered batch by type and level,
 * deletes rule-store rows with a single condition, and deletes level-queue rows one level at a
 * time.
 */
package com.zennora.data.open;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher
{
    public Context mContext;
    public LevelEventStore levelQueue;
    public EventStore ruleStore;
    public boolean enabled = true;
    /**
     * Callers post a message with what 0, the queue type in arg1 and the EventRecord in obj, so
     * storing happens off the caller's thread.
     */
    public final Handler handler;

    public EventDispatcher(Context mContext)
    {
        this.mContext = mContext;
        this.levelQueue = new LevelEventStore(this.mContext);
        this.ruleStore = new EventStore(this.mContext);
        HandlerThread thread = new HandlerThread("EventDispatcher");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        this.handler = new StoreHandler(thread.getLooper());
    }

    /**
     * Stores each queued record (message 0, queue type in arg1): type 0 in the rule store, type 1
     * in the level queue at the level its policy gives; a record with no policy level from 1 to 3
     * is not stored.
     */
    final class StoreHandler extends Handler
    {
        StoreHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            if (msg.what != 0)
            {
                return;
            }
            EventRecord event = (EventRecord)msg.obj;
            // arg1 replaces whatever type the record carried, so the sender's arg1 alone decides
            // the routing.
            event.type = msg.arg1;
            if (event.type == WKData.TYPE_DC)
            {
                ruleStore.addEvent(event);
            }
            else if (event.type == WKData.TYPE_MDA)
            {
                // If this is the first getInstance call, EventDatabase is created on this thread,
                // which has a Looper, so its ReloadHandler binds here.
                ConfigItem policy = EventDatabase.getInstance(mContext).getEvent(event.eventId);
                if (policy == null || policy.level < 1 || policy.level > 3)
                {
                    FileLogger.debug("", "no policy level for eventId = " + event.eventId);
                    return;
                }
                event.level = policy.level;
                levelQueue.addEvent(event);
            }
        }
    }

    /**
     * Builds a parenthesised, quoted, comma-separated list. For example, ids ["5","7"] give
     * ('5','7'), and an empty list gives ().
     */
    private static StringBuilder makeCondition(List<String> ids)
    {
        StringBuilder condition = new StringBuilder();

        condition.append("(");

        for (int i = 0; i < ids.size(); ++i)
        {
            if (i > 0)
            {
                condition.append(",");
            }
            condition.append("'" + ids.get(i) +"'");
        }

        condition.append(")");

        return condition;
    }

    public final boolean dispatch(List events)
    {
        List ruleEvents = new ArrayList();
        List level1Events = new ArrayList();
        List level2Events = new ArrayList();
        List level3Events = new ArrayList();

        Iterator iterator = events.iterator();

        while (iterator.hasNext())
        {
            EventRecord event = (EventRecord)iterator.next();

            if (event.type == WKData.TYPE_DC)
            {
                // Removal is keyed by the record's id, not its eventId.
                ruleEvents.add(String.valueOf(event.id));
            }
            else if (event.type == WKData.TYPE_MDA)
            {
                String id = String.valueOf(event.id);

                // Levels other than 1 to 3 are left out of removal.
                switch (event.level)
                {
                    case 1:
                        level1Events.add(id);
                        break;
                    case 2:
                        level2Events.add(id);
                        break;
                    case 3:
                        level3Events.add(id);
                }
            }
        }

        // An empty batch, or one with no matching records, returns true.
        boolean success = true;

        if (ruleEvents.size() > 0)
        {
            // A failed rule-store removal still lets the level removals run below.
            success = this.ruleStore.removeEvents(makeCondition(ruleEvents).toString());
        }

        try
        {
            if (level1Events.size() > 0)
            {
                this.levelQueue.removeEvents(level1Events, 1);
            }
            if (level2Events.size() > 0)
            {
                this.levelQueue.removeEvents(level2Events, 2);
            }

            if (level3Events.size() > 0)
            {
                this.levelQueue.removeEvents(level3Events, 3);
            }
        }
        catch (Exception localException)
        {
            // A throw from one level skips the levels after it.
            success = false;
        }
        return success;
    }
}
