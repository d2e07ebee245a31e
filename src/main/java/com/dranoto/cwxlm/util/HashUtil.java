/*
 * Hashes a string's UTF-8 bytes with a MessageDigest and writes the result as two hex digits per
 * byte.
 */
package com.dranoto.cwxlm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * The digest of input by the named algorithm ("MD5"), as lowercase hex.
     */
    public static String hash(String algorithm, String input) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes unsigned, so 0x0a becomes 0a
                // and the output is twice the digest length.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
