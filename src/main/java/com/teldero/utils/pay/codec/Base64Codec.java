/*
 * Converts between byte arrays and standard Base64 text with = padding, using two lookup tables
 * filled once in the static initializer. encode turns each three input bytes into four characters
 * and pads a final partial group. decode compacts out spaces, tabs, CR and LF in place, rejects
 * lengths not divisible by four, decodes all groups but the last in a loop, and then decodes the
 * last group separately so one or two padding characters shorten the result. Malformed input that
 * the checks catch makes decode return null.
 */
package com.teldero.utils.pay.codec;

/**
 * Base64 编解码类。
 * 
 */
public final class Base64Codec {
    /**
     * 填充字符。
     */
    private static char padChar = '=';

    /**
     * 解码表。
     */
    private static byte[] decodeTable = new byte[128];

    /**
     * 编码表。
     */
    private static char[] encodeTable = new char[64];

    /**
     * 初始化解码表和编码表。
     */
    static {
        // Every entry starts at -1, so characters given no value below, including '=' and
        // whitespace, count as non-Base64 in isBase64Char.
        for (int index = 0; index < decodeTable.length; index++) {
            decodeTable[index] = -1;
        }

        // Maps A-Z to 0-25, a-z to 26-51, 0-9 to 52-61, then + and / to 62 and 63; encodeTable is
        // filled below as the exact inverse.
        for (int index = 'Z'; index >= 'A'; index--) {
            decodeTable[index] = (byte) (index - 'A'); // 0..25
        }

        for (int index = 'z'; index >= 'a'; index--) {
            decodeTable[index] = (byte) (index - 'a' + 26); // 26..51
        }

        for (int index = '9'; index >= '0'; index--) {
            decodeTable[index] = (byte) (index - '0' + 52); // 52..61
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int index = 0; index <= 25; index++) {
            encodeTable[index] = (char) ('A' + index);
        }

        for (int index = 26, counter = 0; index <= 51; index++, counter++) {
            encodeTable[index] = (char) ('a' + counter);
        }

        for (int index = 52, counter = 0; index <= 61; index++, counter++) {
            encodeTable[index] = (char) ('0' + counter);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 判断字符是否是填充字符。
     * 
     * @param character
     *            判断的字符
     * @return 是否为填充字符
     */
    private static boolean isPadding(char character) {
        return (character == padChar);
    }

    /**
     * 判断字符是否是Base64定义的字符。
     * 
     * @param character
     *            判断的字符
     * @return 是否为Base64定义的字符
     */
    private static boolean isBase64Char(char character) {
        // The < 128 test runs first so decodeTable is never indexed past its 128 entries.
        return ((character < 128) && (decodeTable[character] != -1));
    }

    /**
     * 对二进制数据进行Base64编码,返回编码后的Base64字符串。
     * 
     * @param octetString
     *            二进制数据
     * @return Base64编码的字符串
     */
    public static String encode(byte[] octetString) {
        String result = null;
        int bits8 = 8;
        int bits24 = 24;

        if (octetString == null) {
            return null;
        }

        // bits % 24 is 0, 8 or 16, the number of bits left after whole 3-byte groups; e.g. 4 bytes
        // give 32 bits, one full group and remain 8, so the output has 8 characters ending in ==.
        int bits = octetString.length * bits8;
        if (bits == 0) {
            return "";
        }

        int remain = bits % bits24;
        int triad = bits / bits24;
        int octetStringIdx = 0;
        int chartIdx = 0;
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        byte octet1;
        byte octet2;
        // Four output characters per started group, padding included.
        char[] char64 =
                remain != 0 ? new char[(triad + 1) * 4] : new char[triad * 4];

        for (int line = 0; line < triad; line++) {
            b1 = octetString[octetStringIdx++];
            b2 = octetString[octetStringIdx++];
            b3 = octetString[octetStringIdx++];
            // Each group splits 24 bits into four 6-bit indexes: the top 6 of b1, the low 2 of b1
            // with the top 4 of b2, the low 4 of b2 with the top 2 of b3, and the low 6 of b3.
            octet1 = (byte) (b2 & 0x0f); // low 4 bits
            octet2 = (byte) (b1 & 0x03); // low 2 bits
            // Bytes are signed, so shifting a negative one brings in 1 bits that the XOR clears;
            // for b1 = 0xFF (-1), -1 >> 2 is still -1, and XOR 0xc0 leaves 0x3F after the cast,
            // index 63.
            b1 = (byte) (((b1 & 0x80) == 0) ? (b1 >> 2) : (b1 >> 2) ^ 0xc0);
            b2 = (byte) (((b2 & 0x80) == 0) ? (b2 >> 4) : (b2 >> 4) ^ 0xf0);
            b4 = (byte) (((b3 & 0x80) == 0) ? (b3 >> 6) : (b3 >> 6) ^ 0xfc);
            char64[chartIdx++] = encodeTable[b1];
            char64[chartIdx++] = encodeTable[(octet2 << 4) | b2];
            char64[chartIdx++] = encodeTable[(octet1 << 2) | b4];
            char64[chartIdx++] = encodeTable[b3 & 0x3f]; // low 6 bits
        } // for line

        // One leftover byte gives two characters and two = signs; the second character holds only
        // the byte's low 2 bits, zero-filled below.
        if (remain == bits8) {
            b1 = octetString[octetStringIdx];
            octet2 = (byte) (b1 & 0x03); // low 2 bits
            b1 = (byte) (((b1 & 0x80) == 0) ? (b1 >> 2) : (b1 >> 2) ^ 0xc0);
            char64[chartIdx++] = encodeTable[b1];
            char64[chartIdx++] = encodeTable[octet2 << 4];
            // Both indexes are evaluated left to right before assigning, so positions chartIdx and
            // chartIdx + 1 both get the padding character.
            char64[chartIdx++] = char64[chartIdx++] = padChar;
        } else if (remain == 16) {
            b1 = octetString[octetStringIdx++];
            b2 = octetString[octetStringIdx];
            octet1 = (byte) (b2 & 0x0f); // low 4 bits
            octet2 = (byte) (b1 & 0x03); // low 2 bits
            b1 = (byte) (((b1 & 0x80) == 0) ? (b1 >> 2) : (b1 >> 2) ^ 0xc0);
            b2 = (byte) (((b2 & 0x80) == 0) ? (b2 >> 4) : (b2 >> 4) ^ 0xf0);
            char64[chartIdx++] = encodeTable[b1];
            char64[chartIdx++] = encodeTable[b2 | (octet2 << 4)];
            char64[chartIdx++] = encodeTable[octet1 << 2];
            char64[chartIdx++] = padChar; // four alpha chars
        }
        result = new String(char64);
        return result;
    }

    /**
     * 解码Base64数据。
     * 
     * @param base64Str
     *            要解码的Base64字符串
     * @return 二进制数据
     */
    public static byte[] decode(String base64Str) {
        byte[] result = null;
        char[] char64 = null;
        if (base64Str == null) {
            return null;
        } else {
            char64 = base64Str.toCharArray();
        }
        // Only the compacted prefix of numberQuanta characters is read below; the stale tail of
        // char64 is ignored.
        int numberQuanta = removeWhitespace(char64);
        if ((numberQuanta % 4) != 0) {
            return null; // wrong padding
        }
        int quantaGroups = numberQuanta / 4;
        // Empty or all-whitespace input decodes to an empty array rather than null.
        if (quantaGroups == 0) {
            return new byte[0];
        } else {
            // Sized for full groups; a padded last group makes the method return a copy 1 or 2
            // bytes shorter.
            result = new byte[quantaGroups * 3];
        }

        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;
        char c1;
        char c2;
        char c3;
        char c4;
        int i = 0;

        int byteIdx;
        // Runs over all groups but the last; afterwards i equals quantaGroups - 1 and byteIdx
        // points at the last group, which the code after the loop relies on.
        for (byteIdx = 0, i = 0; i < quantaGroups - 1; i++) {
            c1 = char64[byteIdx++];
            if (!isBase64Char(c1)) {
                return null;
            } // if not base64 char
            c2 = char64[byteIdx++];
            if (!isBase64Char(c2)) {
                return null;
            } // if not base64 char
            c3 = char64[byteIdx++];
            if (!isBase64Char(c3)) {
                return null;
            } // if not base64 char
            c4 = char64[byteIdx++];
            if (!isBase64Char(c4)) {
                return null;
            } // if not base64 char
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];
            // Rebuilds three bytes from four 6-bit values; the byte casts drop any bits shifted
            // above bit 7.
            result[i * 3] = (byte) ((b1 << 2) | (b2 >> 4)); // 6 + 2 bits
            result[(i * 3) + 1] =
                    (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf)); // 4 + 4
            result[(i * 3) + 2] = (byte) ((b3 << 6) | b4); // 2 + 6 bits
        } // for i
        c1 = char64[byteIdx++];
        if (!isBase64Char(c1)) {
            return null;
        } // if not base64 char
        c2 = char64[byteIdx++];
        if (!isBase64Char(c2)) {
            return null;
        } // if not base64 char
        b1 = decodeTable[c1];
        b2 = decodeTable[c2];
        c3 = char64[byteIdx++];
        c4 = char64[byteIdx++];
        // In the last group, xx== gives one byte, xxx= gives two and four valid characters give
        // three; any other mix returns null.
        if (!isBase64Char(c3) || !isBase64Char(c4)) {
            if (!isPadding(c3) || !isPadding(c4)) {
                if (!isPadding(c3) && isPadding(c4)) {
                    b3 = decodeTable[c3];
                    // With one =, the low 2 bits of the third value carry no data and must be
                    // zero; e.g. TWE= has T 19, W 22, E 4 and decodes to 77 and 97.
                    if ((b3 & 0x3) != 0) {
                        return null;
                    }
                    byte[] tmp = new byte[i * 3 + 2];
                    System.arraycopy(result, 0, tmp, 0, i * 3);
                    tmp[i * 3] = (byte) ((b1 << 2) | (b2 >> 4)); // 6 + 2 bits
                    tmp[i * 3 + 1] =
                            (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    // 4+4
                    return tmp;
                } else {
                    return null;
                }
            } else { // nibbles
                // With two =, only the top 2 bits of the second value are data; e.g. TQ== has Q
                // 16, low 4 bits zero, and yields the single byte (19 << 2) | 1 = 77.
                if ((b2 & 0xf) != 0) {
                    return null;
                } // last 4 bits must be zeros
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(result, 0, tmp, 0, i * 3);
                tmp[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
                return tmp;
            }
        } else { // no padding
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];
            result[i * 3] = (byte) ((b1 << 2) | (b2 >> 4)); // 6 + 2 bits
            result[i * 3 + 1] =
                    (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf)); // 4 + 4
            result[i * 3 + 2] = (byte) (b4 | (b3 << 6)); // 2 + 6 bits
        }
        return result;
    }

    /**
     * 去掉字符中的空格等空值字符，将结果去空字符压缩到chars开头。
     * 
     * @param chars
     *            Base64字符列表
     * @return 去掉空值后的字符长度
     */
    private static int removeWhitespace(char[] chars) {
        // The write index never passes the read index, so each character is read before its slot
        // can be overwritten; slots past the returned count keep old contents.
        if (chars == null) {
            return 0;
        }
        int len = chars.length;
        int index = 0;
        int numVisits = 0;
        while (index < len) {
            if (!isWhitespace(chars[index])) {
                chars[numVisits++] = chars[index];
            }
            index++;
        }
        return numVisits;
    }

    /**
     * 判断字符是否为空值。
     * 
     * @param character
     *            判断的字符
     * @return 判断后的结果
     */
    private static boolean isWhitespace(char character) {
        // Only these four characters are skipped; others such as a form feed are kept and then
        // fail the Base64 check in decode.
        return (character == ' ') || (character == '\r') || (character == '\n')
                || (character == '\t');
    }

}
