/*
 * Debug logger that writes each message to Logcat and appends it to a text file for the day under
 * external storage. Output depends on two switches: `enabled` gates everything and `writeToFile`
 * gates the file. Each call builds one line, opens the file in append mode, writes the line and
 * closes the file.
 */
package com.zennora.data.open;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
    /**
     * Starts false, so `debug` returns at once unless this is changed.
     */
    private static Boolean enabled = false;
    private static Boolean writeToFile = true;
    private static String logDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "wifilog";
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressWarnings("unused")
	private static int logCounter = 0;
	private static String logFileName = "Log.txt";
	/**
	 * Both 'd' and the default 'v' log through `Log.d`; any other level uses `Log.v`.
	 */
	private static char logLevel = 'v';

    public static void debug(String tag, String message) {
        if (enabled == false)
            return;

        if ('d' == logLevel || 'v' == logLevel) {
            Log.d(tag, message);
        } else {
            Log.v(tag, message);
        }

        if (writeToFile == false)
            return;

        String msg;
        String datestr = null;
        Date time = new Date();
        datestr = dateFormat.format(time);
        StringBuilder msgbuf = new StringBuilder();
        msgbuf.append(timeFormat.format(time));
        // Each line is the time, a fixed "d" marker, the tag and the message, with four spaces
        // between them.
        msgbuf.append("    d    ");
        msgbuf.append(tag);
        msgbuf.append("    ");
        msgbuf.append(message);
        msg = msgbuf.toString();
        File path = new File(logDirectory);
        // Creates the directory, and any missing parents, on the first write.
        if (!path.isDirectory()) {
            path.mkdirs();
        }
        // The name is the date in yyyy-MM-dd form followed by "Log.txt", so a new file starts each
        // day.
        File file = new File(logDirectory, datestr + logFileName);
        try {
            // Append mode keeps the day's earlier lines; write errors are ignored by the catch
            // below.
            FileWriter fileWritter = new FileWriter(file, true);
            BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
            bufferWritter.write(msg);
            bufferWritter.newLine();
            bufferWritter.close();
            fileWritter.close();
        } catch (IOException e) {
            // 写日志出错
        }
    }

}
