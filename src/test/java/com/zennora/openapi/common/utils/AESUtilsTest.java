/*
 * Checks AESUtils. encrypt pads the UTF-8 text with spaces to whole 16-byte blocks, always adding
 * at least one space, and returns hex. decrypt accepts that hex in either case and returns the
 * text with its padding still on.
 */
package com.zennora.openapi.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptThenDecryptGivesTheTextBackWithItsPadding() {
        // "hello" is 5 bytes, padded with 11 spaces to one 16-byte block, which gives 32 hex
        // digits.
        String hex = AESUtils.encrypt("hello", KEY, IV);
        assertNotEquals("hello", hex);
        assertEquals(32, hex.length());
        assertEquals("hello" + "           ", AESUtils.decrypt(hex, KEY, IV));
        assertEquals("hello           ", AESUtils.decrypt(hex.toLowerCase(), KEY, IV));
    }

    @Test
    public void paddingCountsUtf8BytesAndAlwaysAddsSome() {
        String block = "0123456789abcdef";
        // A text already 16 bytes long gets 16 more spaces, making two blocks.
        assertEquals(block + "                ", AESUtils.decrypt(AESUtils.encrypt(block, KEY, IV), KEY, IV));
        // "é" is two bytes in UTF-8: 15 chars = 16 bytes, so a full block of padding follows
        String accented = "é0123456789abcd";
        assertEquals(accented + "                ", AESUtils.decrypt(AESUtils.encrypt(accented, KEY, IV), KEY, IV));
    }

    @Test
    public void oddHexIsRefusedAndAFailedEncryptGivesNull() {
        assertThrows(IllegalArgumentException.class, () -> AESUtils.hex2byte("abc".getBytes()));
        assertThrows(IllegalArgumentException.class, () -> HexUtil.hexStringToByteArray("f"));
        // Hex that cannot be decoded comes back unchanged from decrypt rather than throwing.
        assertEquals("abc", AESUtils.decrypt("abc", KEY, IV));
        // A key of the wrong length and an empty text both give null instead of hex.
        assertEquals(null, AESUtils.encrypt("hello", "short", IV));
        assertEquals(null, AESUtils.encrypt("", KEY, IV));
        // Both hex parsers accept either case, and byte2hex writes uppercase, so -1 round-trips as
        // FF.
        assertArrayEquals(new byte[] {-1, 0, 127}, HexUtil.hexStringToByteArray("ff007F"));
        assertEquals("FF007F", AESUtils.byte2hex(new byte[] {-1, 0, 127}));
    }
}
