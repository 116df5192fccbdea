/*
 * Static logging entry points that, only while the enabled flag is true, pass a tag and message to
 * a pooled thread. That thread appends a timestamped line to one of three files under a wifilog
 * folder on external storage. logEvent, saveLog and sendLog each wrap their arguments in a task,
 * and each task takes its own file's lock before calling writeLog.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogWriter {
	private static Boolean enabled = false;
	static String logDir =  Environment.getExternalStorageDirectory().getPath()+File.separator+"wifilog";
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Context mContext;
	private String imei;
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * One lock per log file: the task classes synchronize on these, so their appends to the same
	 * file don't overlap, while different files can be written in parallel.
	 */
	public static volatile Object eventLock = new Object();
	public static volatile Object saveLock = new Object();
	public static volatile Object sendLock = new Object();
	public LogWriter(Context context){
		this.mContext = context;
		imei = DeviceIds.getImei(context);
		// Replaces the pool created at class load; tasks already queued keep running on the old
		// pool.
		executor = Executors.newCachedThreadPool();
	}
	public static void logEvent(String eventTag, String eventMessage){
		// Returns without queuing anything unless enabled is true; saveLog and sendLog apply the
		// same check.
		if (!enabled) return;
		executor.execute(new EventLogTask(eventTag, eventMessage));
	}
	// Appends a timestamped line to the given file in the log directory.
	static void writeLog(String fileName, String tag, String message){
		Date date = new Date(); 
		// Fields are joined by four spaces, so tag net and message up give the formatted time,
		// then net, then up.
		String data = timeFormat.format(date)+"    "+tag+"    "+message;
		File folder = new File(logDir);
		// Missing folders are created on every call, so the first write does not fail for a lack
		// of the directory.
		if (!folder.exists()) folder.mkdirs();
		File file  = new File(folder,fileName);
		try{
			// The true argument opens the file in append mode, so earlier entries are kept.
			FileWriter fw = new FileWriter(file,true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(data);
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e) {
		}
	}
	public static void saveLog(String saveTag, String saveMessage){
		if (!enabled) return;
		executor.execute(new SaveLogTask(saveTag,saveMessage));
	}
	public static void sendLog(String sendTag, String sendMessage){
		if (!enabled) return;
		executor.execute(new SendLogTask(sendTag,sendMessage));
	}
	
}
