/*
 * Fetches a URL with a GET request and returns the response body as bytes, or null on any
 * non-success status or exception. Each request sends a Cookie built from gToken plus the session
 * cookie last remembered in gSession, so earlier responses shape later requests. parseSession
 * updates gSession from the Set-Cookie header of both 200 and redirect responses. Redirects are
 * followed by hand through recursion rather than by the connection. With bHead set, only the first
 * chunk of the body is returned.
 */
package demo.Utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtil {
    public static String TAG = "HttpUtil_new";
    /**
     * Size of each read chunk; with bHead it caps the returned length, since a single read may
     * return up to this many bytes or fewer.
     */
    public static int BUFFER_SIZE = 8192;
    public static String gToken = "";
    /**
     * Holds the first sessionid segment from a Set-Cookie header, stored untrimmed; it stays null
     * until one is seen and is then kept across requests.
     */
    public static String gSession;

    public static byte[] getDataFromServer(String url, boolean bHead) {

        Log.i(TAG, " getDataFromServer real destUrl:" + url);
        byte[] buf = new byte[BUFFER_SIZE];
        HttpURLConnection con = null;

        try {
            //设置不转发
            HttpURLConnection.setFollowRedirects(false);
            URL url1 = new URL(url);
            con = (HttpURLConnection) url1.openConnection();
            con.setDoOutput(false);
            con.setDoInput(true);
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            // Both this and the static default are turned off, so 301 and 302 responses reach the
            // branch below instead of being followed automatically.
            con.setInstanceFollowRedirects(false);
            if (gSession != null) {
                // For example, gToken "a=1" and gSession "sessionid=xyz" give the header "a=1;
                // sessionid=xyz".
                con.setRequestProperty("Cookie", gToken + "; " + gSession);
            } else {
                con.setRequestProperty("Cookie", gToken);
            }
            con.setRequestProperty("Accept-Encoding", "gzip, deflate");
            con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            con.connect();
            int responeCode = con.getResponseCode();
            Log.i(TAG, "get responeCode " + responeCode);
            if (responeCode == 200) {
                String set_cookie = con.getHeaderField("Set-Cookie");
                parseSession(set_cookie);
                BufferedInputStream bis;
                String ce = con.getHeaderField("Content-Encoding");
                // This is a substring test, so a value such as "x-gzip" also takes the
                // decompressing path.
                if (ce != null && ce.indexOf("gzip") != -1) {
                    GZIPInputStream gzin = new GZIPInputStream(con.getInputStream());
                    bis = new BufferedInputStream(gzin);
                } else {
                    bis = new BufferedInputStream(con.getInputStream());
                }

                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // Appends each chunk until read returns -1 at end of stream.
                while (true) {
                    int read = bis.read(buf);
                    if (read == -1) {
                        break;
                    } else {
                        outStream.write(buf, 0, read);
                    }
                    // only the first chunk is wanted
                    if (bHead) {
                        // Returns after the first read that yields data, whatever its size.
                        byte[] ret = outStream.toByteArray();
                        outStream.close();
                        bis.close();
                        return ret;
                    }
                }

                byte[] ret = outStream.toByteArray();
                outStream.close();
                bis.close();
                return ret;
            }
            // Follows the Location header, relative to this URL, by recursion with no hop limit; a
            // missing Location makes new URL throw and the call return null.
            if (responeCode == 302 || responeCode == 301) {
                String set_cookie = con.getHeaderField("Set-Cookie");
                parseSession(set_cookie);
                String new_url = new URL(url1, con.getHeaderField("Location")).toString();
                return getDataFromServer(new_url, bHead);
            }
            // Any other status, including other 2xx and 3xx codes, is only logged and yields null.
            Log.i(TAG, "connectNewhost destUrl" + url + "responeCode:" + responeCode);
            return null;
        } catch (Exception e) {
            // Covers malformed URLs, I/O errors and bad gzip data; the method then falls through
            // to return null.
            e.printStackTrace();
        } finally {
            // Runs on every path; on a redirect the outer connection is disconnected only after
            // the recursive call returns.
            if (con != null)
                con.disconnect();
        }

        return null;


    }

    /**
     * Splits on ';' and keeps the first segment whose trimmed, lowercased text starts with
     * "sessionid". For example, "path=/; SessionId=abc" stores " SessionId=abc" with its leading
     * space. A null header or one with no match leaves gSession unchanged.
     */
    static private void parseSession(String set_cookie) {
        if (set_cookie == null) return;

        String strs[] = set_cookie.split(";");
        for (int i = 0; i < strs.length; i++) {
            String lower = strs[i].trim().toLowerCase();
            if (lower.startsWith("sessionid")) {
                gSession = strs[i];
                Log.i(TAG, "http gSession:" + gSession);
                break;
            }
        }
    }
}
