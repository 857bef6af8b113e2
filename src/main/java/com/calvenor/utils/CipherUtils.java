/*
 * Provides string helpers built on character XOR, hex digests and Base64. encodeString pairs each
 * data character with a salt character and their XOR, XORs that text against the key's hex digest
 * through xorCipher, then Base64-encodes the result. digestHex and digestString both render a
 * MessageDigest result as lowercase hex; the first uses a lookup table and the second uses
 * Integer.toHexString.
 */
package com.calvenor.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 类描述：加密类
 */
public class CipherUtils {
    /***
     * 加盐、异或后做Base64编码
     */
    public static  String encodeString(String data, String key) {
        String temp = "";
        String salt = "";
        int n = 0;
        for (int i = 0; i < data.length(); i++) {
            if (n == salt.length())
                n = 0;
            // Each input character becomes two output characters, so temp ends up twice the length
            // of data.
            temp = temp + ((char) (salt.charAt(n)))
                    + ((char) (data.charAt(i) ^ salt.charAt(n)));
            n++;
        }

        String encodeString = xorCipher(temp, key);

        return base64Encode(encodeString);
    }

    public static String xorCipher(String buf, String key) {
        // The key is not used directly. Its hex digest serves as a repeating XOR keystream, so
        // XORing the output again with the same key restores buf.
        String digest = digestHex(key);

        String xorKey = digest;
        String temp = "";
        int n = 0;
        for (int i = 0; i < buf.length(); i++) {
            if (n == xorKey.length())
                n = 0;
            char a = (char) (buf.charAt(i) ^ xorKey.charAt(n));
            temp = temp + a;
            n++;
        }
        return temp;
    }

    private static String base64Encode(String key) {
        try {
            return new String(Base64.encode(key.getBytes(), Base64.DEFAULT), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final static String digestHex(String buf) {
        char hdigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        try {
            byte[] btInput = buf.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte yields two hex digits, high nibble first. The mask after the unsigned
                // shift keeps a negative byte inside the table: 0xA3 sign-extends, shifts to
                // 0x0FFFFFFA, masks to 0xA, and gives 'a' followed by '3'.
                str[k++] = hdigit[byte0 >>> 4 & 0xf];
                str[k++] = hdigit[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 利用java原生的摘要算法生成十六进制摘要
     *
     * @param str 原文
     * @return
     */
    public static String digestString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest messageDigest;
        String encodestr = "";
        try {
            messageDigest = MessageDigest.getInstance("");
            byte[] digest = messageDigest.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 0xFF maps the signed byte to 0-255, so -1 yields ff rather than
                // ffffffff.
                String shaHex = Integer.toHexString(aDigest & 0xFF);
                if (shaHex.length() == 1) {
                    shaHex = "" + shaHex;
                }
                hexString.append(shaHex);
            }
            encodestr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodestr;
    }
}
