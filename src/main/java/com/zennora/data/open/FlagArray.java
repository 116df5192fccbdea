/*
 * Packs boolean flags into a byte array and renders them as uppercase hex or as a binary string.
 */
package com.zennora.data.open;

public final class FlagArray {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private final byte[] bits;

    public FlagArray(int maxFlags) {
        // Rounds up to whole bytes, so 10 flags need 2 bytes.
        int n = maxFlags / 8;
        if (maxFlags % 8 != 0) {
            n++;
        }
        this.bits = new byte[n];
    }

    // Bit 0 is the most significant bit of the first byte
    public final void set(int index, boolean flag) {
        int n = index / 8;
        int bit = 7 - (index % 8);
        // Index 10 maps to byte 1, bit 5, mask 0x20. Setting it together with index 0 gives bytes
        // 80 20, so toHex returns "8020". An index beyond the allocated bytes, such as 16 here,
        // throws.
        this.bits[n] = (byte) (flag ? this.bits[n] | (1 << bit) : ~(1 << bit) & this.bits[n]);
    }

    public final String toHex() {
        char[] hexChars = new char[this.bits.length * 2];
        for (int j = 0; j < this.bits.length; j++) {
            int v = this.bits[j] & 255;
            int i = j * 2;
            hexChars[i] = HEX_DIGITS[v >>> 4];
            hexChars[i + 1] = HEX_DIGITS[v & 15];
        }
        return new String(hexChars);
    }

    @Override
    public final String toString() {
        if (this.bits == null || this.bits.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : this.bits) {
            // Each byte becomes eight digits with leading zeros, so 0x20 gives "00100000".
            builder.append(String.format("%8s", Integer.toBinaryString(b & 255)).replace(' ', '0'));
        }
        return builder.toString();
    }
}
