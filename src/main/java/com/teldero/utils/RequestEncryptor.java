/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying the ciphertext
 * as Base64 text. The key is the SHA-256 digest of the text stored under "aes_key" in shared
 * preferences, read once in the constructor. saveKey stores new key text there and passes it to
 * the account SDK. One Cipher serves both methods and is re-initialised on each call, so a single
 * instance must not be used by two threads at once.
 */
package com.teldero.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.velbenix.account.AccountSdk;
import com.teldero.app.AppApplication;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RequestEncryptor {
    private final SecretKeySpec keySpec;
    private final Cipher cipher;
    private AlgorithmParameterSpec ivSpec;
    public static String aesKeyPrefName = "aes_key";

    public RequestEncryptor() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update((getAESkey()).getBytes("UTF-8"));
        byte[] key = new byte[32];
        // SHA-256 yields exactly 32 bytes, so the copy takes the whole digest as a 256-bit AES
        // key.
        System.arraycopy(sha.digest(), 0, key, 0, key.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(key, "AES");
        ivSpec = getIV();
    }

    /**
     * Returns a new 16-byte IV, the AES block size. The bytes are the same on every call, so
     * encrypt and decrypt agree without passing an IV along.
     */
    public AlgorithmParameterSpec getIV(){
        byte[] iv = new byte[16];
        iv[0] = 0x0000;
        iv[1] = 0x0001;
        iv[2] = 0x0000;
        iv[3] = 0x0001;
        iv[4] = 0x0000;
        iv[5] = 0x0000;
        iv[6] = 0x0001;
        iv[7] = 0x0000;
        iv[8] = 0x0000;
        iv[9] = 0x0001;
        iv[10] = 0x0000;
        iv[11] =  0x0001;
        iv[12] = 0x0000;
        iv[13] = 0x0000;
        iv[14] = 0x0000;
        iv[15] = 0x0001;
        AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        return ivParameterSpec;
    }

    public String getAESkey(){
        return SharePrefUtils.getSharePf(aesKeyPrefName,"");
    }

    public String encrypt(String cleartext) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] result = cipher.doFinal(cleartext.getBytes("UTF-8"));
        // Base64.DEFAULT wraps lines and ends with a newline, and decrypt's Base64.decode accepts
        // that form.
        return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");
    }

    public String decrypt(String rawKey) throws Exception {
        String aesKey = SharePrefUtils.getSharePf(aesKeyPrefName,"");
        // decrypt re-reads the stored key text and returns the input unchanged when none is
        // stored. Otherwise it decrypts with the key fixed at construction, so key text saved
        // later takes effect only in a new RequestEncryptor.
        if (TextUtils.isEmpty(aesKey)){
            return rawKey;
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] enc = Base64.decode(rawKey, Base64.DEFAULT);
        byte[] result = cipher.doFinal(enc);
        return new String(result, "UTF-8");
    }

    public static void saveKey(String aesKey){
        SharePrefUtils.saveSharePf(aesKeyPrefName,aesKey);
        AccountSdk.getInstance(AppApplication.getApp()).setAesKey(AppApplication.getApp(), aesKey);
    }

}
