/*
 * Runnable that appends one event entry to eventLog.txt while holding the event lock, so
 * concurrent event writes don't interleave.
 */
package com.zennora.data.open;

final class EventLogTask implements Runnable {
	final String eventTag;
	final String eventMessage;
	EventLogTask(String eventTag, String eventMessage){
		this.eventTag = eventTag;
		this.eventMessage = eventMessage;
	}
	@Override
	public final void run() {
		synchronized(LogWriter.eventLock){
			LogWriter.writeLog("eventLog.txt", eventTag, eventMessage);
		}
	}
	
}
