/*
 * Runnable that appends one entry to sendLog.txt while holding the send lock, so send writes from
 * pool threads are serialized.
 */
package com.zennora.data.open;

final class SendLogTask implements Runnable {

	final String sendTag;
	final String sendMessage;
	SendLogTask(String sendTag, String sendMessage){
		this.sendTag=sendTag;
		this.sendMessage=sendMessage;
	}
	@Override
	public final void run() {
		synchronized(LogWriter.sendLock){
			LogWriter.writeLog("sendLog.txt", sendTag, sendMessage);
		}
	}
}
