/*
 * Wraps java.util.Base64's basic encoder and decoder; decode throws IllegalArgumentException on
 * any character outside the alphabet, line breaks included.
 */
package com.gm88.thirdskeleton.util;

/**
 * Standard Base64 for RsaSign's keys and signatures.
 */
public class Base64 {
    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }

    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
