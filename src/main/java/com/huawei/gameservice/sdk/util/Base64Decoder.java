package com.huawei.gameservice.sdk.util;

/**
 * Base64解码
 */
public final class Base64Decoder {
    /**
     * Maps each char below 256 to its 6-bit value. Everything outside A-Z, a-z, 0-9, '+' and '/'
     * is -1, including '='.
     */
    private static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            codes[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            codes[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            codes[i] = (byte) (26 + i - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            codes[i] = (byte) (52 + i - '0');
        }
        codes['+'] = 62;
        codes['/'] = 63;
    }

    /**
     * 将Base64编码的字符串转换为二进制字节数组
     * @param s base64编码的字符；可以是控制字符
     * @return 返回解码的二进制字节数组，如果不能发解码则返回空的字节数组
     */
    public static byte[] decode(final String s) {
        // s must not be null.
        final char[] data = s.toCharArray();
        int validCount = data.length;
        for (int ix = 0; ix < data.length; ix++) {
            // Whitespace, line breaks, padding and chars above 255 are skipped here and in the
            // decode loop alike.
            if ((data[ix] > 255) || codes[data[ix]] < 0) {
                --validCount; // ignore non-valid chars and padding
            }
        }
        // calculate required length:
        // -- 3 bytes for every 4 valid base64 chars
        // -- plus 2 bytes if there are 3 extra base64 chars,
        // or plus 1 byte if there are 2 extra.

        int len = (validCount / 4) * 3;
        // For example, "TWFu" has 4 valid chars and gives 3 bytes. "TWE=" has 3 and gives 2, and
        // "TQ==" has 2 and gives 1. A single leftover char adds no byte.
        if ((validCount % 4) == 3) {
            len += 2;
        }
        if ((validCount % 4) == 2) {
            len += 1;
        }

        byte[] out = new byte[len];

        int shift = 0; // # of excess bits stored in accum
        int accum = 0; // excess bits
        int index = 0;

        // we now go through the entire array (NOT using the 'validCount' value)
        for (int ix = 0; ix < data.length; ix++) {
            int value = (data[ix] > 255) ? -1 : codes[data[ix]];

            if (value >= 0) // skip over non-code
            {
                // accum is never masked. Old bits overflow off the top of the int, which does no
                // harm because only the 8 bits above shift are read.
                accum <<= 6; // bits shift up by 6 each time thru
                shift += 6; // loop, with new bits being put in
                accum |= value; // at the bottom.
                if (shift >= 8) // whenever there are 8 or more shifted in,
                {
                    shift -= 8; // write them out (from the top, leaving any
                    out[index++] = (byte) ((accum >> shift) & 0xFF); // excess at
                                                                    // the
                    // bottom for next iteration.
                }
            }
        }

        // if the index has not been properly incremented,
        // the input array has invalid elements in it.
        if (index != out.length) {
            return new byte[0];
        }

        return out;
    }
}
