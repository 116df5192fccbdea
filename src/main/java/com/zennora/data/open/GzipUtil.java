/*
 * Gzip compression from a stream into a stream, and decompression of a byte array, both copying in
 * 1024-byte chunks.
 */
package com.zennora.data.open;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    /**
     * IOExceptions propagate to the caller; closing the GZIPOutputStream also closes output, while
     * input stays open.
     */
    public static void gzip(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(output);
        byte[] buf = new byte[1024];
        while (true) {
            int numRead = input.read(buf, 0, 1024);
            if (numRead != -1) {
                gos.write(buf, 0, numRead);
            } else {
                // finish writes the gzip trailer; without it the data could not be gunzipped.
                gos.finish();
                gos.close();
                return;
            }
        }
    }

    /**
     * Returns null on any failure, including malformed gzip data or a null array, since everything
     * is inside the catch.
     */
    public static byte[] gunzip(byte[] bytes) {
        byte[] byteArray = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            GZIPInputStream gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            ByteArrayOutputStream tos = new ByteArrayOutputStream();
            while (true) {
                int bytesRead = gis.read(buf, 0, 1024);
                if (bytesRead == -1) {
                    break;
                }
                tos.write(buf, 0, bytesRead);
            }
            byteArray = tos.toByteArray();
            tos.flush();
            tos.close();
            gis.close();
            bis.close();
        } catch (Exception e) {
        }
        return byteArray;
    }
}
