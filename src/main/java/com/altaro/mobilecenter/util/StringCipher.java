/*
 * Encrypts text with AES in CBC mode under a fixed key and a fresh random IV, and returns the IV
 * followed by the cipher bytes as Base64. Storing takes two steps: encrypt, then encode, which
 * turns that Base64 text into hex. decrypt undoes both steps in reverse order: hex, then Base64,
 * then it splits off the IV and deciphers. Every failure returns null, or "" from encode, rather
 * than throwing.
 */
package com.altaro.mobilecenter.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES encryption of stored credentials: encode(encrypt(x)) is stored, decrypt(stored) gives x's bytes back.
public class StringCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte[] KEY = { 0x67, 0x38, 0x0D, 0x39, 0x47, 0x64, 0x42, 0x01, 0x79, 0x7B, 0x50, 0x08, 0x7d, 0x61, 0x47, 0x09 };
	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");

	// Returns Base64 of (random IV + cipher bytes), or null on failure.
	public String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV per call means equal texts give different outputs. decrypt reads the IV
			// back from the first 16 bytes.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Hex encoding of the text's UTF-8 bytes; null gives "".
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] bytes = text.getBytes("UTF-8");
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte becomes two lowercase hex digits, high half first. The masks make
				// negative bytes work: 0xC3 gives "c3".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// Undoes encode and encrypt; returns null for empty or unreadable input.
	public byte[] decrypt(String stored) {
		// Hex needs pairs of digits, so an odd length cannot be decoded.
		if (stored == null || stored.length() == 0 || stored.length() % 2 != 0) {
			return null;
		}
		try {
			byte[] bytes = new byte[stored.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				int hi = Character.digit(stored.charAt(2 * i), 16);
				int lo = Character.digit(stored.charAt(2 * i + 1), 16);
				if (hi < 0 || lo < 0) {
					return null;
				}
				bytes[i] = (byte) ((hi << 4) | lo);
			}
			byte[] data = Base64.decode(new String(bytes, "UTF-8"), Base64.NO_WRAP);
			// Exactly 16 bytes would hold only an IV with no cipher bytes behind it.
			if (data.length <= IV_LENGTH) {
				return null;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			// Returns raw bytes, not a String; a wrong key or bad padding lands in the catch and
			// gives null.
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (Exception e) {
			return null;
		}
	}
}
