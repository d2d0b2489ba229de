/*
 * Encrypts a string with AES and renders the ciphertext as lowercase hex. aesEncryptHex derives
 * the key and runs the cipher, then hands its output buffer to toHex.
 */
package app.net.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密算法相关工具类
 */
public final class CryptoUtils {

    /**
     * AES加密
     */
    public static String aesEncryptHex(String content, String password) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException {
        byte[] raw = content.getBytes("utf-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        // An MD5 digest is always 16 bytes, so any password yields an AES-128 key.
        byte[] key = md.digest(password.getBytes("utf-8"));
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // PKCS5 padding rounds the input up past its length to a multiple of 16. For example, 5
        // UTF-8 bytes become 16 output bytes and 32 hex characters.
        byte[] output = new byte[cipher.getOutputSize(raw.length)];
        int procLen = cipher.update(raw, 0, raw.length, output, 0);
        // doFinal writes the final padded block at procLen, right after the bytes update already
        // placed.
        cipher.doFinal(output, procLen);
        return toHex(output);
    }

    /**
     * 将二进制转换成16进制
     */
    public static String toHex(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            // Single-digit values are left-padded, e.g. 0x0A gives "0a", keeping exactly two
            // characters per byte.
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
