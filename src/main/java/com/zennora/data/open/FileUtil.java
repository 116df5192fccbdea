/*
 * Text file helpers. readFile joins all lines of a file with "\n", and writeFile replaces a file's
 * content after creating missing parent directories. Both close their stream in finally and
 * rethrow I/O errors wrapped in a new IOException.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {

    /**
     * Close errors are ignored so they cannot replace the result or the exception already being
     * thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns null when the path is not a regular file. Line endings and a final newline are not
     * kept: "a\r\nb\n" reads back as "a\nb".
     */
    public static String readFile(String filePath, String charset) throws IOException {
        File file = new File(filePath);
        if(!file.isFile()) return null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(
                    file), charset);
            reader = new BufferedReader(is);
            String line = null;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if(!first){
                    sb.append("\n");
                }
                first = false;
                sb.append(line);
            }
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            closeQuietly(reader);
        }
        return sb.toString();
    }

    /**
     * Returns false and touches nothing for null or empty content. Otherwise it truncates the
     * file, since append is false, writes the content and returns true.
     */
    public static boolean writeFile(String filePath, String content) throws IOException {
        if(TextUtils.isEmpty(content)) return false;
        FileWriter writer = null;
        try {
            // create the parent directory if it does not exist
            String parentPath = null;
            if (TextUtils.isEmpty(filePath)) {
                parentPath = filePath;
            } else {
                // The parent is everything before the last separator, so "/data/x/files/f" gives
                // "/data/x/files". A bare file name has no parent to create.
                int lastIndexOf = filePath.lastIndexOf(File.separator);
                if (lastIndexOf == -1) {
                    parentPath = "";
                } else {
                    parentPath = filePath.substring(0, lastIndexOf);
                }
            }
            if (!TextUtils.isEmpty(parentPath)) {
                File parent = new File(parentPath);
                if (!parent.exists() || !parent.isDirectory()) {
                    // If the directories cannot be made, opening the writer throws, and that error
                    // is rethrown wrapped.
                    parent.mkdirs();
                }
            }
            writer = new FileWriter(filePath, false);
            writer.write(content);
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            closeQuietly(writer);
        }
        return true;
    }
}
