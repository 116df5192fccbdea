/*
 * Runs UploadRequest against a local JDK HttpServer that records each request's method and body
 * and replies with a status and text chosen per call. A 200 reply is a success only when its JSON
 * retCd is "0", and the text then becomes the result; any other retCd puts the text in message.
 * HTTP errors carry their status and body. Unparsable or retCd-less replies fail with a
 * JSONException, an empty reply fails with no error, and an unreachable server gives status -1
 * with an IOException. urlFor picks the path from the pid and the boolean.
 */
package com.zennora.open.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Accessed under synchronized because the handler runs on the server's thread, not the test
     * thread.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * volatile so values written by post on the test thread are seen by the handler thread.
     */
    private volatile int status;
    private volatile String replyText;

    /** Replies with {@link #status} and {@link #replyText}. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            byte[] body = in.readAllBytes();
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + new String(body, "UTF-8"));
            }
            byte[] reply = replyText.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, which an empty reply needs,
            // because 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Response<String> post(int status, String replyText) {
        this.status = status;
        this.replyText = replyText;
        // The server answers every path under /, so the path here does not affect the reply.
        UploadRequest request = new UploadRequest(base + "/dc/fa.scmd", "pid=00500101&st=m".getBytes());
        request.connectTimeout = 5000;
        request.readTimeout = 5000;
        return request.execute();
    }

    @Test
    public void retCdZeroIsSuccessWithTheReplyText() {
        Response<String> r = post(200, "{\"retCd\":\"0\"}");
        assertTrue(r.success);
        assertEquals(200, r.statusCode);
        assertEquals("{\"retCd\":\"0\"}", r.result);
        assertEquals("[POST pid=00500101&st=m]", received.toString());
    }

    @Test
    public void otherRetCdIsFailureWithTheReplyText() {
        Response<String> r = post(200, "{\"retCd\":\"-1\",\"retMsg\":\"bad\"}");
        assertFalse(r.success);
        assertEquals(200, r.statusCode);
        assertEquals("{\"retCd\":\"-1\",\"retMsg\":\"bad\"}", r.message);
        assertNull(r.result);
    }

    @Test
    public void httpErrorGivesItsStatusAndErrorBody() {
        Response<String> r = post(503, "busy");
        assertFalse(r.success);
        assertEquals(503, r.statusCode);
        assertEquals("busy", r.message);
        assertEquals(503, ((HttpException) r.error).statusCode);
    }

    @Test
    public void repliesWithoutAResultAreFailures() {
        Response<String> notJson = post(200, "not json");
        assertFalse(notJson.success);
        assertTrue(notJson.error instanceof JSONException);

        Response<String> noRetCd = post(200, "{\"x\":1}");
        assertFalse(noRetCd.success);
        assertTrue(noRetCd.error instanceof JSONException);

        Response<String> empty = post(200, "");
        assertFalse(empty.success);
        assertEquals(200, empty.statusCode);
        assertNull(empty.error);
    }

    @Test
    public void unreachableServerGivesStatusMinusOne() {
        // Stopping the server first leaves the port closed, so the connection itself fails.
        server.stop(0);
        Response<String> r = post(200, "x");
        assertFalse(r.success);
        assertEquals(-1, r.statusCode);
        assertTrue(r.error instanceof IOException);
    }

    @Test
    public void urlPathFollowsThePid() {
        assertTrue(UploadRequest.urlFor("00500101", false).endsWith("/dc/fa.scmd"));
        assertTrue(UploadRequest.urlFor("00500104", true).endsWith("/dc/fcompb.pgs"));
        assertTrue(UploadRequest.urlFor("00500110", false).endsWith("/dc/fa.sec"));
        assertFalse(UploadRequest.urlFor("1", true).equals(UploadRequest.urlFor("1", false)));
    }
}
