/*
 * Protects request and response bytes by framing them with Packet and encrypting the body with
 * DESede in ECB mode under the fixed key desKey. encode signs and pads the plain body, encrypts it
 * and prepends the header. decode parses and validates the header, decrypts the rest, then strips
 * padding and checks the tag. Both directions share desTransform, and decode rethrows failures
 * unchanged through sneakyThrow.
 */
package app.net.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 安全包装器，封包并使用 DESede 加解密
 */
public class SecureCodec extends Codec {
    /**
     * 24 bytes, the key length the DESede SecretKeySpec is built from.
     */
    public static final byte[] desKey = new byte[]{
            'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
            'D', 'E', 'R', '_', 'D', 'E', 'S', '_',
            'K', 'E', 'Y', '_', '2', '4', 'B', '!'};

    @Override
    public byte[] encode(byte[] query) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        //pack
        Packet packet = Packet.create(query);
        //padding
        byte[] outBody = packet.addPadding(query);
        //des
        outBody = desTransform(outBody, false);
        // The header is built from the plain body and written unencrypted. Because addPadding made
        // the body a multiple of 8, desTransform leaves no unencrypted tail.
        return packet.serialize(outBody);
    }

    @Override
    public byte[] decode(byte[] body) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        try {
            // A null array, or one shorter than a header, is returned unchanged instead of
            // failing.
            if (body == null || body.length < 36) {
                return body;
            }

            //packet header
            Packet packet = Packet.parse(body);
            // Rejects a wrong magic, version or type, and any length field that differs from the
            // received array size.
            if (!packet.isHeaderValid(body)) {
                throw new Exception();
            }
            //body actual
            int bodyDataLen = body.length - 36;
            // A packet of exactly 36 bytes carries no body and decodes to an empty array.
            if (bodyDataLen <= 0) {
                return new byte[0];
            }
            byte[] dataBody = new byte[bodyDataLen];
            System.arraycopy(body, 36, dataBody, 0, dataBody.length);
            //des inverse
            dataBody = desTransform(dataBody, true);
            //remove padding and check
            return packet.unwrap(dataBody);
        } catch (Throwable t) {
            // The bare Exception from an invalid header, and any failure from unwrap, reach the
            // caller despite the narrower throws clause.
            throw sneakyThrow(t);
        }
    }

    public final byte[] desTransform(byte[] body, boolean decrypt) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(desKey, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, keySpec);
        // DESede blocks are 8 bytes, which is the unit the padding in Packet aligns to.
        int blockSize = cipher.getBlockSize();

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int pos = 0;
        // Each whole block goes through update. For example, 20 bytes give two blocks, pos ends at
        // 16, and the last 4 bytes are copied afterwards without being transformed.
        for (int i = 0; i < body.length / blockSize; i++) {
            os.write(cipher.update(body, pos, blockSize));
            pos += blockSize;
        }
        // With NoPadding and only whole blocks fed in, doFinal adds no output of its own here.
        os.write(cipher.doFinal());
        // 不足一个块的尾部原样写出
        if (pos < body.length) {
            os.write(body, pos, body.length - pos);
        }
        return os.toByteArray();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow as in Packet, letting checked exceptions from parsing and
        // unwrap propagate undeclared.
        throw (T) thrown;
    }

}
