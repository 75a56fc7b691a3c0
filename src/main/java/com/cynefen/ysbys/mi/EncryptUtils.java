/*
 * Hashes a string's UTF-8 bytes with MessageDigest and returns the digest as lowercase hex.
 */
package com.cynefen.ysbys.mi;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * Returns null for null or blank input, and also when the algorithm lookup or encoding fails;
     * a blank algorithm name falls back to MD5.
     */
    private static String encrypt(String string, String algorithm) {
        String resultString = null;
        if(string==null || string.trim().length() == 0) {
        	return resultString;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(string.getBytes("UTF-8"));
            resultString = hex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            // OR-ing 0x100 forces three hex digits so the last two keep a leading zero: byte 5
            // gives "105", then "05"; byte -1 gives "1ff", then "ff".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    public static String md5(String string) {
        return encrypt(string, "md5");
    }

    public static String sha(String string) {
        return encrypt(string, "sha");
    }
}
