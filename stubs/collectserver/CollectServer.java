// Stand-in for the analytics collection server (the config fetch of ConfigService/ReportRequest and the
// event send of EventSender), which cannot be had here. It listens on 127.0.0.1 only, decodes the real
// request frames (AES/CBC with the key and iv of the run, gzip, the PacketUtil/PackedRequest layout),
// keeps what arrived, and answers in the layout PackedRequest.parseResponse reads.
package collectserver;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CollectServer {
    /** The command of a config request (ReportRequest); every other command is an event. */
    public static final int CMD_CONFIG = 6001001;
    /** The server stops itself this long after start, if nobody stopped it before. */
    private static final long MAX_LIFETIME_MS = 10 * 60 * 1000L;

    /** One decoded command of a request frame. */
    public static final class Received {
        public final int cmd;
        /** String fields of the frame's base packet (the DeviceInfo message), by field number. */
        public final Map<Integer, String> device;
        /** The text of the command's TextMessage. */
        public final String text;
        /** For an event: its name ("eid") and its fields (top level, plus the keys of "ext"). */
        public final String name;
        public final Map<String, String> fields;

        Received(int cmd, Map<Integer, String> device, String text) {
            this.cmd = cmd;
            this.device = device;
            this.text = text;
            Map<String, String> f = new LinkedHashMap<>();
            String n = null;
            if (cmd != CMD_CONFIG && text != null) {
                try {
                    JSONObject json = new JSONObject(text);
                    n = json.optString("eid", null);
                    putAll(f, json);
                    String ext = json.optString("ext", "");
                    if (ext.startsWith("{")) {
                        putAll(f, new JSONObject(ext));
                    }
                } catch (Exception e) {
                    // not JSON: the text stays readable as it came
                }
            }
            this.name = n;
            this.fields = Collections.unmodifiableMap(f);
        }

        private static void putAll(Map<String, String> f, JSONObject json) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                f.put(k, json.optString(k));
            }
        }

        public boolean isEvent() {
            return cmd != CMD_CONFIG;
        }

        public String get(String key) {
            return fields.get(key);
        }

        @Override
        public String toString() {
            return cmd + " " + (name != null ? name + " " + fields : text);
        }
    }

    private final byte[] key;
    private final byte[] iv;
    private final List<Received> received = new ArrayList<>();
    private HttpServer server;
    private int port;
    private ExecutorService executor;
    private Thread guard;
    private String version = "0";
    private String cursor = "";
    private List<String[]> policies = new ArrayList<>();
    private int errorStatus;
    private String errorText;

    public CollectServer(String aesKey, String aesIv) {
        this.key = aesKey.getBytes();
        this.iv = aesIv.getBytes();
    }

    /** Binds 127.0.0.1 on a free port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 16);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "CollectServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        guard = new Thread(() -> {
            try {
                Thread.sleep(MAX_LIFETIME_MS);
            } catch (InterruptedException e) {
                return;
            }
            stop();
        }, "CollectServer-lifetime");
        guard.setDaemon(true);
        guard.start();
    }

    /** The address; it stays the same after stop(), where nothing listens any more. */
    public synchronized String getUrl() {
        return "http://127.0.0.1:" + port + "/collect";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            guard.interrupt();
            server = null;
        }
    }

    /**
     * The policies answered to a config request: the version (ApListMessage groupName), the cursor
     * and entries of {eventId, level, availableTime} (ApSummary url, author, description).
     */
    public synchronized void setPolicies(String version, String cursor, String[]... entries) {
        this.version = version;
        this.cursor = cursor;
        this.policies = new ArrayList<>(java.util.Arrays.asList(entries));
    }

    /** While status is not 0, every request is answered with the layout's error reply: status, then text. */
    public synchronized void setErrorReply(int status, String text) {
        this.errorStatus = status;
        this.errorText = text;
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public synchronized List<Received> events() {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.isEvent()) list.add(r);
        }
        return list;
    }

    public synchronized List<Received> configRequests() {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (!r.isEvent()) list.add(r);
        }
        return list;
    }

    /** Waits up to timeoutMs until at least n events arrived; returns the events then held. */
    public synchronized List<Received> awaitEvents(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (events().size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return events();
    }

    /** Waits up to timeoutMs for the first event with this name; null if none came. */
    public synchronized Received awaitEvent(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Received r : received) {
                if (r.isEvent() && name.equals(r.name)) return r;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    /** Waits up to timeoutMs until at least n config requests arrived; returns them. */
    public synchronized List<Received> awaitConfigRequests(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (configRequests().size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return configRequests();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            int status;
            String text;
            synchronized (this) {
                status = errorStatus;
                text = errorText;
            }
            if (status != 0) {
                reply = errorFrame(status, text);
            } else {
                List<Received> commands = decodeRequest(body);
                synchronized (this) {
                    received.addAll(commands);
                    notifyAll();
                }
                Received last = commands.get(commands.size() - 1);
                reply = okFrame(last.cmd, last.isEvent() ? new byte[0] : policyMessage());
            }
        } catch (Exception e) {
            reply = errorFrame(1, "bad frame: " + e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    // Request: a zero byte, 4-byte ApInfo length, ApInfo, then AES(gzip(frame)); the frame is version
    // byte 2, 4-byte base length, base packet, then per command: 4-byte command, 4-byte length, body.
    private List<Received> decodeRequest(byte[] body) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        if (in.readByte() != 0) throw new IOException("first byte is not 0");
        int apLength = in.readInt();
        if (apLength < 0 || apLength > in.available()) throw new IOException("bad ApInfo length");
        in.skipBytes(apLength);
        byte[] encrypted = readAll(in);
        byte[] frame = gunzip(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted));
        DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
        if (f.readByte() != 2) throw new IOException("frame version is not 2");
        byte[] base = new byte[f.readInt()];
        f.readFully(base);
        Map<Integer, String> device = readStrings(base);
        List<Received> commands = new ArrayList<>();
        while (f.available() > 0) {
            int cmd = f.readInt();
            byte[] pkt = new byte[f.readInt()];
            f.readFully(pkt);
            commands.add(new Received(cmd, device, readStrings(pkt).get(1)));
        }
        if (commands.isEmpty()) throw new IOException("no command");
        return commands;
    }

    private synchronized byte[] policyMessage() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bos);
        if (!version.isEmpty()) out.writeString(1, version);
        for (String[] p : policies) {
            ByteArrayOutputStream entry = new ByteArrayOutputStream();
            CodedOutputStream e = CodedOutputStream.newInstance(entry);
            for (int i = 0; i < p.length && i < 3; i++) {
                if (!p[i].isEmpty()) e.writeString(2 + i, p[i]);
            }
            e.flush();
            out.writeByteArray(2, entry.toByteArray());
        }
        if (!cursor.isEmpty()) out.writeString(3, cursor);
        out.flush();
        return bos.toByteArray();
    }

    // Reply: 4-byte status 0, type byte 1 (gzip), one more byte, then AES(gzip(count byte, then per
    // entry: 4-byte command, 4-byte length, body)).
    private byte[] okFrame(int cmd, byte[] body) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(text);
        d.writeByte(1);
        d.writeInt(cmd);
        d.writeInt(body.length);
        d.write(body);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(gzip(text.toByteArray()));
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(reply);
        r.writeInt(0);
        r.writeByte(1);
        r.writeByte(0);
        r.write(encrypted);
        return reply.toByteArray();
    }

    private static byte[] errorFrame(int status, String text) throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(reply);
        r.writeInt(status);
        r.write(String.valueOf(text).getBytes());
        return reply.toByteArray();
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** The length-delimited fields of a protobuf message, read as strings, by field number. */
    private static Map<Integer, String> readStrings(byte[] message) throws IOException {
        Map<Integer, String> fields = new LinkedHashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(message);
        int tag;
        while ((tag = in.readTag()) != 0) {
            if ((tag & 7) == 2) {
                fields.put(tag >>> 3, in.readStringRequireUtf8());
            } else if (!in.skipField(tag)) {
                break;
            }
        }
        return fields;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(data);
        gos.close();
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
