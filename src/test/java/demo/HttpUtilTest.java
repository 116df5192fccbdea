/*
 * Runs HttpUtil against a local HttpServer whose handler answers per path with redirects,
 * Set-Cookie headers, a gzip body or a 404, and records the Cookie header each path last received.
 * The tests check that redirects are followed, gzip bodies unwrapped, other statuses turned into
 * null, and that a session id taken from one reply is sent on later requests to other paths.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import demo.Utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /** The Cookie header each path got last. */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws IOException {
        // HttpUtil keeps the session and token in statics; resetting them makes the Cookie header
        // in each test depend only on that test's requests.
        HttpUtil.gSession = null;
        HttpUtil.gToken = "token=t0";
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // String.valueOf turns a missing header into the text "null".
        cookies.put(path, String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        byte[] body = "ok".getBytes();
        int status = 200;
        switch (path) {
            case "/login":
                // The login reply sets a session and redirects with an absolute Location to /hall.
                ex.getResponseHeaders().add("Set-Cookie", "lang=zh; SessionId=s1; Path=/");
                ex.getResponseHeaders().add("Location", url("/hall"));
                status = 302;
                break;
            case "/moved":
                ex.getResponseHeaders().add("Location", "/plain");
                status = 302;
                break;
            case "/hall":
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write("hall data".getBytes());
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
                break;
            case "/cookies":
                // Several parts with session-like names, in different cases, in one header.
                ex.getResponseHeaders().add("Set-Cookie", "a=1;SESSIONID=s2;sessionid=s3");
                break;
            case "/plain":
                break;
            default:
                status = 404;
        }
        // A length of -1 sends no body, which suits the 302 replies; the others send exactly the
        // body length.
        ex.sendResponseHeaders(status, status == 302 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (status != 302) {
                out.write(body);
            }
        }
    }

    @Test
    public void followsRedirectKeepsSessionUnwrapsGzipAndGivesNullOnOtherStatus() {
        byte[] body = HttpUtil.getDataFromServer(url("/login"), false);

        assertEquals("hall data", new String(body));
        // The session set by the login reply is sent along with the redirected request to /hall.
        assertEquals("token=t0;  SessionId=s1", cookies.get("/hall"));
        HttpUtil.getDataFromServer(url("/plain"), false);
        // The session stays for later requests to other paths.
        assertEquals("token=t0;  SessionId=s1", cookies.get("/plain"));
        // The relative Location "/plain" is resolved against the request's address, so the body is
        // "ok".
        assertEquals("ok", new String(HttpUtil.getDataFromServer(url("/moved"), false))); // a relative Location
        assertNull(HttpUtil.getDataFromServer(url("/missing"), false));
    }

    @Test
    public void sessionCookieIsTheFirstSessionidPartAndStaysUntilReplaced() {
        HttpUtil.getDataFromServer(url("/plain"), false);
        // Before any reply sets a session, only the token is sent.
        assertEquals("token=t0", cookies.get("/plain"));

        HttpUtil.getDataFromServer(url("/cookies"), false);
        HttpUtil.getDataFromServer(url("/plain"), false);
        // Of "SESSIONID=s2" and "sessionid=s3", only the first is kept.
        assertEquals("token=t0; SESSIONID=s2", cookies.get("/plain"));
    }
}
