/*
 * Hashes a sequence of mixed values into lowercase hex. digest feeds each value to one
 * MessageDigest in order, so the result is the hash of their concatenated bytes, and toHex turns
 * the digest into two characters per byte.
 */
package org.cyritra.hdc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    public static final String SHA256_ALGORITHM = "SHA-256";
    public static final String MD5_ALGORITHM = "MD5";
    protected final static char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public static String digest(String algorithm, Object... values) {
        String digest = null;

        try {
            // A null values array or an unknown algorithm yields null; a null or empty algorithm
            // name falls back to MD5.
            if (values != null) {
                if (algorithm == null || algorithm.length() == 0)
                    algorithm = MD5_ALGORITHM;
                MessageDigest md = MessageDigest.getInstance(algorithm);
                // Strings use the platform default charset, other objects their String.valueOf
                // text, and null elements are skipped.
                for (Object value : values) {
                    if (value instanceof byte[])
                        md.update((byte[]) value);
                    else if (value instanceof String)
                        md.update(((String) value).getBytes());
                    else if (value != null)
                        md.update(String.valueOf(value).getBytes());
                }
                digest = toHex(md.digest());
            }
        } catch (NoSuchAlgorithmException e) {}
        return digest;
    }

    public static String toHex(byte[] bytes) {
        return toHex(bytes, HEX_CHARS);
    }

    private static String toHex(byte[] bytes, char[] hexChars) {
        char[] value = new char[bytes.length + bytes.length];
        int idx = 0;
        for (byte b : bytes) {
            // Masking before the shift keeps the index in 0–15 for negative bytes: -1 (0xFF) gives
            // 15 and 15, "ff".
            value[idx++] = hexChars[(0xF0 & b) >> 4];
            value[idx++] = hexChars[(0X0F & b)];
        }
        return new String(value);
    }
}
