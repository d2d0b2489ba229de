/*
 * Derives an AES-256 key by SHA-256 hashing a string kept in the "useInfo" SharedPreferences, then
 * encrypts text to Base64 and decrypts Base64 back to text with one shared CBC cipher and a fixed
 * IV. The key is read and hashed once in the constructor, so the instance must be created after
 * the key is stored, and a later change to the stored key is not picked up by keySpec. decrypt, by
 * contrast, rereads the preference on every call to decide whether to decrypt at all.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 此类为通用的AES加密解密模块，（算法模式：AES/CBC/PKCS7Padding）
 */
public class AESCrypt {

	/**
	 * Preference entry read by both the constructor and decrypt; because it is public and mutable,
	 * changing it redirects both reads.
	 */
	public static String aesKeyName = "aes_key";

	/**
	 * One Cipher serves encrypt and decrypt and is reinitialised on each call, so a single
	 * instance should not be used from several threads at once.
	 */
	private final Cipher cipher;
	private final SecretKeySpec keySpec;
	private AlgorithmParameterSpec iv;

	public AESCrypt(Context mContext) throws Exception {
		// hash the stored key with SHA-256 and use the full 256-bit output as AES key
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		//更新摘要
		digest.update(getAESkey(mContext).getBytes("UTF-8"));
		byte[] key = new byte[32]; // 32 bytes = 256 bits
		System.arraycopy(digest.digest(), 0, key, 0, key.length);
         // 获得密钥(加密，解密)cbc模式
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		keySpec = new SecretKeySpec(key, "AES");
		iv = getIV();

	}

	/**
	 * 固定的初始化向量
	 */
	public AlgorithmParameterSpec getIV() {
		// Sixteen bytes matches the AES block size, which is the IV length CBC mode requires.
		byte[] iv = new byte[] { 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 1 };
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		return ivParameterSpec;
	}
    
	/**
	 * 获取aesKey,存于sp中
	 */
	public String getAESkey(Context mContext) {
		// A missing entry comes back as an empty string rather than null.
		String aesKey = mContext.getSharedPreferences("useInfo",
				Context.MODE_PRIVATE).getString(aesKeyName, "");
		return aesKey;
	}

	/**
	 * Encryption with AES, return Base64 encoded string
	 */
	public String encrypt(String plainText) throws Exception {
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		// Base64.DEFAULT wraps output in lines of 76 characters and ends it with a newline, so the
		// result can contain line breaks.
		return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
	}

	/**
	 * Decrypt with AES, accept base64 encoded string
	 */
	public String decrypt(Context mContext, String cipherText) throws Exception {
		// When no key is stored, the input is returned unchanged, without Base64 decoding;
		// otherwise the key hashed at construction is used.
		if (TextUtils.isEmpty(getAESkey(mContext))) {
			return cipherText;
		} else {
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
			byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, "UTF-8");
		}
	}

}
