/*
 * Produces and checks Base64-encoded SHA1-with-RSA signatures over the UTF-8 bytes of a string,
 * with keys passed as Base64 text. sign reads a PKCS#8 private key, and doCheck reads an X.509
 * public key and verifies a Base64 signature over the same content. The two methods share only the
 * algorithm constant and keep no state.
 */
package com.gm88.thirdskeleton.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSign {

   
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * RSA私钥签名
     *
     * @param content    待签名数据
     * @param privateKey 私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        // Any failure here is caught, printed and turned into a null return instead of an
        // exception: malformed Base64, a key that is not PKCS#8, or a null argument.
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes("utf-8"));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 验签
     *
     * @param content   返回的原始数据用于校验
     * @param sign      服务端返回的签名
     * @param publicKey 公钥
     * @return 验签是否通过
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Decoding and key-parsing failures are caught and reported as false, so a caller cannot
        // tell a bad key from a signature that does not match.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
