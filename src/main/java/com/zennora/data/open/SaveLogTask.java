/*
 * Runnable that appends one entry to saveLog.txt while holding the save lock, so save writes from
 * pool threads are serialized.
 */
package com.zennora.data.open;

final class SaveLogTask implements Runnable {
	final String saveTag;
	final String saveMessage;
	SaveLogTask(String saveTag, String saveMessage){
		this.saveTag=saveTag;
		this.saveMessage=saveMessage;
	}
	@Override
	public final void run() {
		synchronized(LogWriter.saveLock){
    		LogWriter.writeLog("saveLog.txt", saveTag, saveMessage);
		}
	}
}
