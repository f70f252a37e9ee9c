/*
 * Turns a string into a text token and back, pairing DES encryption with an MD5 check.
 * encryptAndEncode derives a DES key from the caller's key, encrypts, and appends a hex MD5 of the
 * ciphertext, caller key and separator. decodeAndDecrypt splits the token, recomputes that MD5 and
 * decrypts only on a match. Crypto failures are caught and come back as null, or as an empty
 * digest.
 */
package com.zz.sdk2.api;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密
 *
 */
public class CryptoUtil {
	static String digestAlgorithm = "MD5";
	static String cipherAlgorithm = "DES";
	static String separatorChars = "A/=B";

	/**
	 * Produces two uppercase hex digits per byte, with a leading zero for bytes below 0x10. For
	 * example, 0x0A gives "0A" and -1 gives "FF".
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);

		for (byte b : bytes) {
			if ((b & 0xF0) != 0) {
				sb.append(Integer.toHexString(b & 0xFF));
				continue;
			}

			sb.append("0").append(Integer.toHexString(b & 0xF));
		}

		return sb.toString().toUpperCase();
	}

	/**
	 * Key bytes use the platform charset, and DESKeySpec needs at least eight of them. Any key,
	 * padding or cipher error is printed and yields null.
	 */
	public static String desDecrypt(byte[] encryptedData, int offset, int length, String key) {
		try {
			DESKeySpec desSpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(cipherAlgorithm);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(desSpec));
			return new String(cipher.doFinal(encryptedData, offset, length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Digests all the arrays as one concatenated input.
	 */
	public static String md5Hex(byte[]... bytesArray) {
		try {
			MessageDigest md5Digest = MessageDigest.getInstance(digestAlgorithm);
			md5Digest.reset();
			for (byte[] bytes : bytesArray) {
				md5Digest.update(bytes);
			}
			return toHex(md5Digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Mirror of desDecrypt with the same key handling; returns null on failure.
	 */
	public static byte[] desEncrypt(String source, String key) {
		try {
			DESKeySpec desSpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(cipherAlgorithm);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeyFactory.generateSecret(desSpec));
			return cipher.doFinal(source.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryptAndEncode(String source, String key) {
		// The DES key wraps the caller key with the algorithm names and separator, so it differs
		// from the plain key mixed into the MD5.
		String actualKey = digestAlgorithm + key + separatorChars + cipherAlgorithm;
		byte[] encodedBytes = desEncrypt(source, actualKey);
		String md5 = md5Hex(new byte[][]{encodedBytes, key.getBytes(), separatorChars.getBytes()});
		String result = Base64.encodeToString(encodedBytes, android.util.Base64.NO_PADDING |
				android.util.Base64.NO_WRAP);
		// Token layout: Base64 ciphertext, then '/', then 32 hex digest characters, then a literal
		// "==" that decoding strips.
		return result + separatorChars.charAt(1) + md5 + "==";
	}

	public static String decodeAndDecrypt(String encodedSource, String key) {
		String data = null;
		// Base64 text can itself contain '/', but the hex digest cannot, so the last '/' is the
		// separator.
		int pos = encodedSource.lastIndexOf(separatorChars.charAt(1));
		// pos > 0 requires a non-empty payload, and the upper bound keeps the digest's start index
		// no later than the "==" suffix.
		if (pos > 0 && pos < encodedSource.length() - 2) {
			String decodedBytesMd5 = encodedSource.substring(pos + 1, encodedSource.length() - 2); //Load MD5 of decoded bytes
			encodedSource = encodedSource.substring(0, pos);
			byte[] decodedBytes = Base64.decode(encodedSource, android.util.Base64.NO_PADDING |
					android.util.Base64.NO_WRAP);
			String md5 = md5Hex(new byte[][]{decodedBytes, key.getBytes(), separatorChars.getBytes()});
			// A wrong key changes the recomputed digest, so the method returns null without
			// attempting to decrypt.
			if (decodedBytesMd5.equals(md5)) { //check if equals to decoded MD5
				String actualKey = digestAlgorithm + key + separatorChars + cipherAlgorithm;
				data = desDecrypt(decodedBytes, 0, decodedBytes.length, actualKey); //decoding
			}
		}
		return data;
	}
}
