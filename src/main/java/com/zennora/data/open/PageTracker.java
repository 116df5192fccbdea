/*
 * Decides when to send "$active" events, by comparing the timestamp of the record held in
 * SessionHolder.session with today's date. trackActive reports each new session's record unless
 * one was already reported today. checkNewDay reports a restamped copy of the current record once
 * the day has changed. trackDelayedActive sends a separate event only if no active event has gone
 * out yet. currentSession is the latest record passed in, and SessionHolder.session is the one
 * last reported. The public methods are synchronized on the singleton.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PageTracker {
    /**
     * Set by every report from trackActive or trackDelayedActive. Once it is true,
     * trackDelayedActive sends nothing more.
     */
    private boolean delayedActiveSent;
    // true until the first active event has been sent
    private AtomicBoolean firstActive = new AtomicBoolean(true);

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PageTracker instance;

    /**
     * Latest record given to trackActive. While it is null, checkNewDay does nothing.
     */
    private AtomicReference currentSession;
    private PageTracker() {
        currentSession = new AtomicReference();
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Same day means equal year and day of year in the default time zone. A missing record gives
     * false, which checkNewDay treats as a new day.
     */
    private boolean isSameDayAsSession() {
        EventRecord session = (EventRecord) SessionHolder.session.get();
        if (session == null) return false;
        if (currentSession.get() == null) return false;
        final Calendar sessionCalendar = Calendar.getInstance();
        sessionCalendar.setTimeInMillis(session.timestamp);
        final Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        return sessionCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && sessionCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR);
    }

    private synchronized void checkNewDay() {
        if (currentSession.get() == null) return;
        // From here on, the held record is from another day or is missing. The current record is
        // marked "newday", and a restamped copy of it is reported.
        if (isSameDayAsSession()) return;

        ((EventRecord) currentSession.get()).putExtra("newday", "1");

        // Fork the currentSession for new day

        // orig copy
        EventRecord orig = (EventRecord) currentSession.get();
        EventRecord newActive = new EventRecord();
        newActive.seq = orig.seq;
        newActive.timestamp = orig.timestamp;
        newActive.name = orig.name;
        newActive.extraJson = orig.extraJson;
        newActive.sessionId = orig.sessionId;
        // The extras map is copied, so extras added to the fork leave the original record
        // unchanged.
        newActive.extras = new HashMap(orig.extras);
        // rcts keeps the original time, then the fork is restamped now. For example, a record from
        // 23:50 yesterday, resumed at 08:00, goes out at 08:00 with rcts set to the 23:50 millis.
        newActive.putExtra("rcts", newActive.timestamp + "");
        newActive.timestamp = System.currentTimeMillis();

        // send active regardless of whether we have sent orig
        EventReporter.report("$active", newActive.extras, newActive.timestamp);
        // Holding the fork makes later checks today compare against today and return early.
        SessionHolder.session.set(newActive);
    }

    // sent at most once, unless an active event was already sent
    public final synchronized void trackDelayedActive(String page) {
        checkNewDay();

        if (delayedActiveSent) return;
        HashMap extras = new HashMap<>();
        if (!TextUtils.isEmpty(page)) {
            extras.put("page", page);
        }
        extras.put("delay", "1");
        EventReporter.report("$active", extras, System.currentTimeMillis());
        delayedActiveSent = true;
    }

    /**
     * The record always becomes current. It is reported on the first call in this process, when
     * nothing is held, or when the held record is from another day. For example, a second session
     * opened the same afternoon is stored but not reported again.
     */
    public final synchronized void trackActive(EventRecord regular) {

        if (regular == null) return;

        currentSession.set(regular);

        boolean hasSession = SessionHolder.session.get() != null;
        if (!firstActive.get() && hasSession && isSameDayAsSession()) {
            return;
        }

        if (firstActive.get()) {
            firstActive.set(false);
        }

        EventReporter.report("$active", regular.extras, regular.timestamp);

        // A report here also blocks any later delayed event.
        delayedActiveSent = true;
        SessionHolder.session.set(regular);
    }

    public final synchronized void onResume() {
        checkNewDay();
    }

}
