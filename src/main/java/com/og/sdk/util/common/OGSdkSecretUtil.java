package com.og.sdk.util.common;

import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and the DES form in which the SDK sends and keeps user names and passwords: DES/ECB with
 * PKCS5 padding, the cipher text written as lower-case hex.
 */
public class OGSdkSecretUtil {
	private static final byte[] DES_KEY = "OgSdK#18".getBytes(StandardCharsets.US_ASCII);

	/** MD5 of the bytes as 32 lower-case hex digits. */
	public static String getMD5(byte[] data) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** MD5 of the text's UTF-8 bytes. */
	public static String getMD5(String text) {
		return getMD5(text.getBytes(StandardCharsets.UTF_8));
	}

	/** MD5 of a file's content. */
	public static String getMd5ByFile(File file) throws FileNotFoundException {
		InputStream in = new FileInputStream(file);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			OGSdkLogUtil.w("OGSdkSecretUtil-->getMd5ByFile err = " + e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** DES-encrypts the text; null when it cannot. */
	public static String DESEncrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			return toHex(des(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkSecretUtil-->DESEncrypt err = " + e);
			return null;
		}
	}

	/** Reverses DESEncrypt; null when the text is not its cipher text. */
	public static String DESDecrypt(String hex) {
		if (hex == null) {
			return null;
		}
		try {
			return new String(des(Cipher.DECRYPT_MODE, fromHex(hex.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkSecretUtil-->DESDecrypt err = " + e);
			return null;
		}
	}

	/**
	 * Decrypts a value of a registration answer: the cipher text of DESEncrypt is decrypted, any
	 * other value is kept as it came.
	 */
	public static String DESDecryptreg(String hex) {
		String plain = DESDecrypt(hex);
		return plain == null ? hex : plain;
	}

	private static byte[] des(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(DES_KEY, "DES"));
		return cipher.doFinal(data);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex");
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
