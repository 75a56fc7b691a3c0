/*
 * Hashes bytes with MD5 and hex-encodes the 16-byte digest.
 */
package com.kj.usdk.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {

	/**
	 * @return 32 位小写十六进制的 MD5
	 */
	public static String calcMD5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder(32);
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// The mask lifts a signed byte into the range 0-255 so it prints as two digits:
				// -93 becomes 163, written a3.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
