/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string if the
 * algorithm cannot be obtained.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import java.security.MessageDigest;

public final class Md5Util {

    public static String md5(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is narrowed to its low 8 bits, so only characters up to U+00FF hash the same
        // as their Latin-1 bytes.
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        int i = 0;

        while (true) {
            if (i >= chars.length) {
                byte digests[] = messageDigest.digest(bytes);
                StringBuffer hex = new StringBuffer();

                int j = 0;
                while (true) {
                    if (j >= digests.length) {
                        return hex.toString();
                    }
                    // Masking turns the signed byte into 0–255. Values below 16 get a leading
                    // zero, so 0x0a prints as 0a, and every 16-byte digest comes out at 32
                    // characters.
                    int k = digests[j] & 0xFF;
                    if (k < 16) {
                        hex.append("0");
                    }
                    hex.append(Integer.toHexString(k));
                    j++;
                }
            }
            char c = chars[i];
            bytes[i] = (byte) c;
            i++;
        }
    }
}
