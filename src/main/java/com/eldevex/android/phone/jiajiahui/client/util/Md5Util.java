package com.eldevex.android.phone.jiajiahui.client.util;

import java.security.MessageDigest;

public final class Md5Util {

    public static String md5(String str) {
        MessageDigest md5ist;
        try {
            md5ist = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] chars1 = str.toCharArray();
        byte[] chars = new byte[chars1.length];
        int i = 0;

        while (true) {
            if (i >= chars1.length) {
                byte digests[] = md5ist.digest(chars);
                StringBuffer hex = new StringBuffer();

                int j = 0;
                while (true) {
                    if (j >= digests.length) {
                        return hex.toString();
                    }
                    int k = digests[j] & 0xFF;
                    if (k < 16) {
                        hex.append("0");
                    }
                    hex.append(Integer.toHexString(k));
                    j++;
                }
            }
            char c = chars1[i];
            chars[i] = (byte) c;
            i++;
        }
    }
}
