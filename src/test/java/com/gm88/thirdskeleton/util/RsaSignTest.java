/*
 * Checks RsaSign round trips with a fresh 1024-bit RSA pair. Keys are passed as Base64 of their
 * encoded forms: X.509 for the public key and PKCS#8 for the private key, as getEncoded gives
 * them. A signature verifies only against the exact text that was signed. Key text that cannot be
 * read as a private key makes sign return null.
 */
package com.gm88.thirdskeleton.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

public class RsaSignTest {

    @Test
    public void signedTextChecksAndChangedTextDoesNot() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encode(keys.getPublic().getEncoded());
        String sign = RsaSign.sign("{\"amount\":\"600\"}", Base64.encode(keys.getPrivate().getEncoded()));
        assertTrue(RsaSign.doCheck("{\"amount\":\"600\"}", sign, publicKey));
        assertFalse(RsaSign.doCheck("{\"amount\":\"6000\"}", sign, publicKey));
        assertNull(RsaSign.sign("{\"amount\":\"600\"}", "YOUR_RSA_PRIVATE_KEY"));
    }
}
