package com.zennora.data.open;

/**
 * Logs the outcome of sending one event immediately; the result only goes to the log, and the
 * event is neither retried nor re-queued here.
 */
final class SendResultLogger implements ConfigListener
{
    final EventSender.SendTask parent;
    final EventRecord    event;

    SendResultLogger(EventSender.SendTask paramTask, EventRecord paramEvent)
    {
        this.parent = paramTask;
        this.event = paramEvent;
    }

    @Override
    public final void onResponse(NetResult paramNetResult)
    {
        if (paramNetResult.success)
            LogWriter.sendLog("" , new StringBuilder("event = ").append(this.event).append(" send immediately success.").toString());
        else
            LogWriter.sendLog("", new StringBuilder("event = ").append(this.event).append(" send immediately fail.").toString());
    }
}
