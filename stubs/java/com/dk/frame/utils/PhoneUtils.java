/* Stand-in for the outside dk frame library (not available): PhoneUtils, masking of phone and card numbers. */
package com.dk.frame.utils;

public class PhoneUtils {
    /** "13812345678" -> "138****5678". */
    public static String mask(String phone) {
        return hideMiddle(phone, 3, 4);
    }

    public static String maskPhone(String phone) {
        return mask(phone);
    }

    public static String formatPhone(String phone) {
        return mask(phone);
    }

    /** Keeps keepHead leading and keepTail trailing characters and puts "****" between them. */
    public static String hideMiddle(String s, int keepHead, int keepTail) {
        if (s == null) {
            return "";
        }
        String t = s.trim();
        if (keepHead < 0 || keepTail < 0 || t.length() <= keepHead + keepTail) {
            return t;
        }
        return t.substring(0, keepHead) + "****" + t.substring(t.length() - keepTail);
    }

    /** "6222021234567890123" -> "**** **** **** 0123". */
    public static String formatCardNumber(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String t = cardNo.replace(" ", "");
        if (t.length() <= 4) {
            return t;
        }
        return "**** **** **** " + t.substring(t.length() - 4);
    }
}
