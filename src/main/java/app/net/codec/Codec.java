/*
 * Identity codec whose encode and decode return their argument unchanged. The wide throws clauses
 * let subclasses such as SecureCodec do cipher and I/O work behind the same signatures.
 */
package app.net.codec;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Description: 数据包装/解包器，默认不做任何处理
 */
public class Codec {
    public byte[] encode(byte[] query) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The same array instance is returned, not a copy.
        return query;
    }

    public byte[] decode(byte[] body) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return body;
    }

}
