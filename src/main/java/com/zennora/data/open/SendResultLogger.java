/*
 * Response listener that logs whether an immediate send of one event succeeded, writing the
 * event's string form through LogWriter.sendLog with a success or failure message.
 */
package com.zennora.data.open;

final class SendResultLogger implements ConfigListener
{
    final EventSender.SendTask parent;
    final EventRecord    event;

    SendResultLogger(EventSender.SendTask parent, EventRecord event)
    {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final void onResponse(NetResult result)
    {
        if (result.success)
            LogWriter.sendLog("" , new StringBuilder("event = ").append(this.event).append(" send immediately success.").toString());
        else
            LogWriter.sendLog("", new StringBuilder("event = ").append(this.event).append(" send immediately fail.").toString());
    }
}
