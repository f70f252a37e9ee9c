/*
 * Encrypts text with DES into a checked text token and turns such a token back into text. encrypt
 * wraps the caller key as "MD5" + key + "A/=B" + "DES" for desEncrypt, then hashes the cipher
 * bytes, the caller key and the separator with md5Hex. decrypt recomputes that hash and calls
 * desDecrypt with the same wrapped key only on a match, otherwise returning null. DES failures
 * give null and a missing MD5 gives an empty hash.
 */
package org.cyritra.hdc.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtil {
    static String desAlgorithm = "DES";
    static String md5Algorithm = "MD5";
    /**
     * Only its character at index 1, '/', joins the Base64 part to the hash, while the whole
     * string is mixed into both the DES key and the check hash.
     */
    static String separator = "A/=B";

    public static String toHexUpper(byte[] data) {
        return toHex(data, HEX_UPPER);
    }

    public static String desDecrypt(byte[] data, int offset, int length, String key) {
        String out = null;
        try {
            // DESKeySpec uses the first 8 bytes of the key, so with the wrapped key from encrypt
            // or decrypt that is "MD5" plus the first 5 bytes of the caller key.
            DESKeySpec keydesspec = new DESKeySpec(key.getBytes());
            SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance(desAlgorithm);
            Cipher cipher = Cipher.getInstance(desAlgorithm);
            SecretKey secretkey = secretkeyfactory.generateSecret(keydesspec);
            cipher.init(Cipher.DECRYPT_MODE, secretkey);
            out = new String(cipher.doFinal(data, offset, length), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    private static final char[] HEX_LOWER = "0123456789abcdefgh".toCharArray();

    private static final char[] HEX_UPPER = "0123456789ABCDEFGH".toCharArray();

    public static String toHex(byte[] data, char[] toDigits) {
        int length = data.length;
        char[] out = new char[length << 1];
        // two characters from toDigits for each byte
        for (int i = 0, j = 0; i < length; i++) {
            // Masking with 0xF0 before shifting keeps a negative byte's sign out of the index, so
            // 0xAB gives digits 10 and 11, "AB" with the upper table.
            out[j++] = toDigits[(0xF0 & data[i]) >> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return new String(out);
    }

    public static String md5Hex(byte[]... parts) {
        String hex;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(md5Algorithm);
            messagedigest.reset();
            for (byte[] bytes : parts) {
                messagedigest.update(bytes);
            }
            // The 16-byte MD5 digest becomes 32 hex characters.
            byte[] digest = messagedigest.digest();
            hex = toHexUpper(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hex = "";
        }
        return hex;
    }

    public static byte[] desEncrypt(String input, String key) {
        byte[] out = null;
        try {
            DESKeySpec keydesspec = new DESKeySpec(key.getBytes());
            SecretKeyFactory secretkeyfactory = SecretKeyFactory.getInstance(desAlgorithm);
            Cipher cipher = Cipher.getInstance(desAlgorithm);
            SecretKey secretkey = secretkeyfactory.generateSecret(keydesspec);
            cipher.init(Cipher.ENCRYPT_MODE, secretkey);
            out = cipher.doFinal(input.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    // Result: Base64(cipher text) + '/' + MD5 check value + "=="
    public static String encrypt(String input, String key) {
        byte[] out = desEncrypt(input, md5Algorithm + key + separator + desAlgorithm);
        String hash = md5Hex(out, key.getBytes(), separator.getBytes());
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.NO_PADDING) + separator.charAt(1) + hash + "==";
    }

    public static String decrypt(String input, String key) {
        // The last '/' is taken because the hex hash and the trailing "==" never contain one,
        // while the Base64 text may.
        int sepPos = input.lastIndexOf(separator.charAt(1));
        // No '/', a '/' at the start, or fewer than three characters after it is rejected; the
        // last two characters are dropped without being checked.
        if (sepPos <= 0 || sepPos >= input.length() - 2)
            return null;
        String hash = input.substring(sepPos + 1, input.length() - 2);

        byte[] cipherBytes = Base64.decode(input.substring(0, sepPos), Base64.NO_WRAP | Base64.NO_PADDING);
        if (hash.equals(md5Hex(cipherBytes, key.getBytes(), separator.getBytes()))) {
            key = md5Algorithm + key + separator + desAlgorithm;
            return desDecrypt(cipherBytes, 0, cipherBytes.length, key);
        }
        return null;
    }
}
