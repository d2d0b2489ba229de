/*
 * Signs a string with an RSA private key given as Base64 text of its PKCS#8 encoding: the key is
 * decoded with Base64Codec, the UTF-8 bytes of content are signed with SHA1withRSA, and the
 * signature is returned Base64-encoded. Any exception, such as a key that fails to decode or
 * parse, is printed and the method returns null.
 */
package com.teldero.utils.pay.codec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Pkcs8编码的RSA私钥签名类。
 */
public class RsaSigner {
    /**
     * 生成签名方法。
     * 
     * @param content
     *            待签名内容
     * @param privateKey
     *            Base64编码的私钥
     * @return 返回签名
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
