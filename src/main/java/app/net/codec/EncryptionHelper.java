/*
 * Wraps two cipher helpers so callers only see SdkException. desEncrypt passes a body to decode on
 * the cipher CipherFactory creates for DES_EDE3. encryptString hex-encodes an AES encryption of a
 * string via CryptoUtils.
 */
package app.net.codec;

import androidx.annotation.NonNull;

import com.obrilor.toolkits.android.tksdk.common.crypto.CipherFactory;
import com.obrilor.toolkits.android.tksdk.common.error.SdkException;

/**
 * Description: 数据加解密helper
 */
public class EncryptionHelper {
    @NonNull
    public static byte[] desEncrypt(@NonNull byte[] body) throws SdkException {
        try {
            if (body.length == 0) {
                // An empty body is returned as is, without creating a cipher.
                return body;
            }
            return CipherFactory.createCipher(CipherFactory.CipherType.DES_EDE3).decode(body);
        } catch (Exception e) {
            // Any cipher failure is rethrown as SdkException, keeping only its message.
            throw new SdkException(e.getMessage());
        }
    }

    @NonNull
    public static String encryptString(String data) throws SdkException {
        if (data == null) {
            // A null input maps to an empty string instead of an exception.
            return "";
        }
        try {
            return CryptoUtils.aesEncryptHex(data, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            throw new SdkException(e.getMessage());
        }
    }
}
