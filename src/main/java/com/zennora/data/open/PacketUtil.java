/*
 * Packs a base packet and command bodies into a versioned big-endian frame, and gzip-compresses
 * byte arrays through GzipUtil.
 */
package com.zennora.data.open;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class PacketUtil {
    // Layout: version byte 2, 4-byte base length, base packet, then per command: 4-byte command, 4-byte length, body.
    public static byte[] buildFrame(byte[] basePacket, String[] cmd, byte[][] pkt) {
        // Size is counted first: a 30-byte base and one command with a 12-byte body give 30 + 5 +
        // 8 + 12 = 55 bytes.
        int len = basePacket.length + 5;
        for (int i = 0; i < cmd.length; i++) {
            len += 8;
            len += pkt[i].length;
        }
        byte[] message = new byte[len];
        message[0] = 2;
        byte[] buff = toBytes(basePacket.length);
        System.arraycopy(buff, 0, message, 1, 4);
        System.arraycopy(basePacket, 0, message, 5, basePacket.length);
        int pos = 5 + basePacket.length;
        for (int i = 0; i < cmd.length; i++) {
            // Each command string must parse as a decimal int, or NumberFormatException
            // propagates; leading zeros are dropped, so "06001001" becomes 6001001.
            int command = Integer.parseInt(cmd[i]);
            System.arraycopy(toBytes(command), 0, message, pos, 4);
            pos += 4;
            System.arraycopy(toBytes(pkt[i].length), 0, message, pos, 4);
            pos += 4;
            System.arraycopy(pkt[i], 0, message, pos, pkt[i].length);
            pos += pkt[i].length;
        }
        return message;
    }

    /**
     * Most significant byte first, so 258 becomes 00 00 01 02.
     */
    public static byte[] toBytes(int i) {
        byte[] targets = new byte[4];
        targets[0] = (byte) ((i >> 24) & 255);
        targets[1] = (byte) ((i >> 16) & 255);
        targets[2] = (byte) ((i >> 8) & 255);
        targets[3] = (byte) (i & 255);
        return targets;
    }

    public static byte[] compress(byte[] bytes) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GzipUtil.gzip(bis, bos);
            byte[] returnBuff = bos.toByteArray();
            bos.close();
            bis.close();
            return returnBuff;
        } catch (Exception e) {
            // On failure the input is returned uncompressed, so a caller cannot tell the two
            // results apart.
            return bytes;
        }
    }
}
