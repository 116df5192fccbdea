/*
 * Builds reply bytes by hand and passes them to PackedRequest.parseResponse, to check which body a
 * good reply yields and which malformed replies fail. It also checks PacketUtil.buildFrame's byte
 * layout and an AesCipher round trip. Finally it sends a ReportRequest through RequestExecutor to
 * a CollectServer answering an error status, and then directly to the stopped server.
 */
package com.zennora.data.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennora.openapi.common.WKCommon;

import collectserver.CollectServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reply frame PackedRequest reads, and its error replies. */
@RunWith(RobolectricTestRunner.class)
public class PackedRequestTest {
    private EventConfig config;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        WKCommon.getInstance().setApplication(app);
        WKCommon.getInstance().setAesKey(EventDeliveryTest.KEY);
        WKCommon.getInstance().setAesIv(EventDeliveryTest.IV);
        config = new EventConfig(app);
        // No EventQueue.init runs in this class, so the shared config is put on EventService
        // directly.
        EventService.config = config;
    }

    /** 4-byte status, type byte (1 = gzip), a spare byte, then the encrypted entries. */
    private static byte[] reply(int status, byte[] rest) throws Exception {
        // DataOutputStream writes the status as a big-endian int, ahead of whatever bytes the test
        // supplies.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(status);
        d.write(rest);
        return out.toByteArray();
    }

    /**
     * Writes a count byte, then for each body the command 6001001, a length and the body. It gzips
     * and encrypts the result behind type byte 1 and a spare 0.
     */
    private static byte[] entries(int count, int claimedLength, byte[]... bodies) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeByte(count);
        for (byte[] body : bodies) {
            d.writeInt(6001001);
            // A negative claimedLength writes the true body length. Any other value lets a test
            // claim a length the frame does not hold.
            d.writeInt(claimedLength < 0 ? body.length : claimedLength);
            d.write(body);
        }
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        framed.write(1);
        framed.write(0);
        framed.write(AesCipher.encrypt(PacketUtil.compress(out.toByteArray())));
        return framed.toByteArray();
    }

    private NetResult parse(byte[] data) {
        // Only parseResponse is exercised, on a NetResponse with code 200 made from the given
        // bytes.
        PackedRequest request = new PackedRequest("06001001", "http://127.0.0.1:9/", new byte[]{1}, config,
                new SafeAppInfo(RuntimeEnvironment.getApplication(), config), null);
        return request.parseResponse(new NetResponse(200, data, null));
    }

    @Test
    public void replyGivesLastEntryBodyOrAFailure() throws Exception {
        // With two entries, the result data is the body of the last one, "last".
        NetResult ok = parse(reply(0, entries(2, -1, "first".getBytes(), "last".getBytes())));
        assertTrue(ok.success);
        assertArrayEquals("last".getBytes(), ((ResponseData) ok.result).data);

        // With a nonzero status, the bytes after it are read as the error message text.
        NetResult refused = parse(reply(3, "server busy".getBytes()));
        assertFalse(refused.success);
        assertEquals("server busy", refused.error.getMessage());

        // Three bytes cannot hold the 4-byte status.
        assertFalse(parse(new byte[]{0, 0, 0}).success);
        // Status 0 followed only by the type byte, with no spare byte or body, must fail.
        assertFalse(parse(reply(0, new byte[]{1})).success);
        // body not a whole number of cipher blocks
        assertFalse(parse(reply(0, new byte[]{1, 0, 5, 6, 7})).success);
        // entry claims more bytes than the frame holds
        assertFalse(parse(reply(0, entries(1, 4000, "x".getBytes()))).success);
    }

    @Test
    public void frameCarriesEveryCommandAndDecryptUndoesEncrypt() throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(expected);
        // The expected frame is the count 2, an int 1 and the header byte 9, then each command as
        // an int, a length and its body.
        d.writeByte(2);
        d.writeInt(1);
        d.writeByte(9);
        d.writeInt(6001001);
        d.writeInt(2);
        d.write("ab".getBytes());
        d.writeInt(6001002);
        d.writeInt(3);
        d.write("cde".getBytes());
        // Commands are passed as decimal strings and appear in the frame as ints, for example
        // "6001002" becomes 6001002.
        assertArrayEquals(expected.toByteArray(), PacketUtil.buildFrame(new byte[]{9},
                new String[]{"6001001", "6001002"}, new byte[][]{"ab".getBytes(), "cde".getBytes()}));
        assertArrayEquals("hello".getBytes(), AesCipher.decrypt(AesCipher.encrypt("hello".getBytes())));
    }

    @Test
    public void errorReplyAndDownServerReachTheListenerAsFailures() throws Exception {
        CollectServer server = new CollectServer(EventDeliveryTest.KEY, EventDeliveryTest.IV);
        server.start();
        try {
            // The server answers status 7 with the message "maintenance", which must reach the
            // listener as the error message.
            server.setErrorReply(7, "maintenance");
            AtomicReference<NetResult> result = new AtomicReference<>();
            RequestExecutor.getInstance().execute(new ReportRequest(server.getUrl(), 0, config,
                    new SafeAppInfo(RuntimeEnvironment.getApplication(), config), result::set));
            for (int i = 0; i < 200 && result.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(result.get());
            assertFalse(result.get().success);
            assertEquals("maintenance", result.get().error.getMessage());
        } finally {
            server.stop();
        }
        // Once stopped, the server cannot be reached, so send() reports failure with status code
        // -1.
        NetResult down = new ReportRequest(server.getUrl(), 0, config,
                new SafeAppInfo(RuntimeEnvironment.getApplication(), config), null).send();
        assertFalse(down.success);
        assertEquals(-1, down.statusCode);
    }
}
