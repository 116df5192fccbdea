/*
 * Keeps event policies (ConfigItem keyed by event id) in an in-memory map backed by a
 * content-provider table with the columns eventid, level and availbletime. A single instance is
 * created lazily. Its constructor fills the map from the config's event names, then from
 * ConfigService.items, then from database rows, and a later source overwrites an earlier one for
 * the same id. Lookups read only the map, while the save methods write to the provider and put
 * items in the map. ReloadHandler re-reads the table when it gets message 1.
 */
package com.zennora.data.open;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elbebex.core.configuration.ConfigService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDatabase
{
    /**
     * 事件策略缓存
     * 先加载配置中的策略, 再从数据库读取策略
     */
    public static volatile EventDatabase  instance;
    /**
     * These names must match the provider's columns exactly, including the spelling
     * "availbletime", because queries and ContentValues both use them.
     */
    private static final String[]         COLUMNS = {"eventid", "level", "availbletime"};
    private        Uri                     uri;
    private        ContentResolver         resolver;
    /**
     * ConcurrentHashMap rejects null keys, so an item or row with a null event id throws when it
     * is put.
     */
    private        Map                     eventCache;
    private        ReloadHandler           reloadHandler;

    private EventDatabase(Context context)
    {
        this.resolver = context.getApplicationContext().getContentResolver();
        this.uri = PolicyProvider.getContentUri(context);
        this.eventCache = new ConcurrentHashMap();

        // Loading the database last lets stored rows override policies from configuration.
        this.loadConfigPolicies();
        this.loadFromDatabase();

        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none, so the first getInstance call must come from a Looper thread.
        this.reloadHandler = new ReloadHandler();
    }

    private void loadConfigPolicies()
    {
//        外置配置装点
        if (EventService.instance.config != null && EventService.instance.config.getEventNames() != null)
        {
            List configItems = EventService.instance.config.getEventNames();

            for (int i = 0; i < configItems.size(); ++i)
            {
                // Priority ids from the event filter get level 1 and availability 2147483647,
                // so they stay valid unless a later source overrides them.
                ConfigItem item = new ConfigItem((String)configItems.get(i), 1, 2147483647L);
                this.eventCache.put(item.eventId, item);
            }
        }

//        线上装填
        for (int i = 0; i < ConfigService.items.size(); ++i)
        {
            ConfigItem item = (ConfigItem)ConfigService.items.get(i);
            this.eventCache.put(item.eventId, item);
        }
    }

   /**
    * This only adds or overwrites map entries and never removes any; a null cursor leaves the map
    * unchanged.
    */
   private synchronized void loadFromDatabase()
    {
        Cursor cursor = this.resolver.query(this.uri, COLUMNS, null, null, null);
        if (cursor == null)
            return;
        try
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                ConfigItem localItem = new ConfigItem();
                localItem.eventId = cursor.getString(cursor.getColumnIndex("eventid"));
                localItem.level = cursor.getInt(cursor.getColumnIndex("level"));
                localItem.availableTime = cursor.getLong(cursor.getColumnIndex("availbletime"));
                this.eventCache.put(localItem.eventId, localItem);
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Double-checked locking on the volatile field; the context is used only on the first call,
     * and later calls ignore it.
     */
    public static EventDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (EventDatabase.class)
            {
                if (instance == null)
                {
                    instance = new EventDatabase(context);
                }
            }
        }

        return instance;
    }

    /**
     * Looks up eventid first. If the row exists, it updates level and availbletime and returns the
     * updated-row count, and the map is not touched. Otherwise it inserts the row, caches the item
     * and returns the new row id parsed from the last path segment of the returned URI.
     */
    public final long saveEvent(ConfigItem item)
    {
        // 首先读取库 检查重复 

        Cursor cursor = this.resolver.query(this.uri, null, "eventid = ? ", new String[] { item.eventId }, null);

        boolean hasEvent;
        if (cursor == null || cursor.getCount() == 0)
        {
            hasEvent = false;
        }
        else
        {
            hasEvent = true;
        }
        if (cursor != null)
        {
            // The cursor is closed before any write, so only the row count is used.
            cursor.close();
        }

// 以排除库内数冗余

        if (hasEvent)
        {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("level", Integer.valueOf(item.level));
            localContentValues.put("availbletime", Long.valueOf(item.availableTime));
            return this.resolver.update(this.uri, localContentValues, "eventid = ? ", new String[]{item.eventId});
        }
        else
        {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("eventid", item.eventId);
            localContentValues.put("level", Integer.valueOf(item.level));
            localContentValues.put("availbletime", Long.valueOf(item.availableTime));
            eventCache.put(item.eventId, item);

            return Long.parseLong(resolver.insert(uri, localContentValues).getLastPathSegment());
        }


    }

    /**
     * Each item is cached before the provider insert runs, so the map holds these items even if
     * the insert adds no rows; the return value is the provider's inserted count.
     */
    public final int bulkSaveEvents(List configItems)
    {
        ContentValues[] values = new ContentValues[configItems.size()];

        for (int i = 0; i < configItems.size(); ++i)
        {
            ConfigItem item = (ConfigItem)configItems.get(i);

            ContentValues localcv = new ContentValues();
            localcv.put("eventid", item.eventId);
            localcv.put("level", Integer.valueOf(item.level));
            localcv.put("availbletime", Long.valueOf(item.availableTime));
            values[i] = localcv;
            this.eventCache.put(item.eventId, item);
        }
        return this.resolver.bulkInsert(this.uri, values);
    }

   /**
    * Returns null for unknown ids. It shares the instance lock with loadFromDatabase, so a lookup
    * waits while a reload is running.
    */
   public final synchronized ConfigItem getEvent(String eventId)
    {
        return (ConfigItem)eventCache.get(eventId);
    }

    /**
     * Saves items one by one, each with its own query and write; an exception stops the remaining
     * items.
     */
    public final void saveEvents(List configItems)
    {
        Iterator iterator = configItems.iterator();

        while (iterator.hasNext())
        {
            saveEvent((ConfigItem)iterator.next());
        }
    }


    final class ReloadHandler
            extends Handler
    {
        private ReloadHandler()
        {
        }

        @Override
        public final void handleMessage(Message msg)
        {
            // Any message other than what == 1 is ignored.
            if (msg.what != 1)
            {
                return;
            }
            EventDatabase.this.loadFromDatabase();

        }
    }
}
