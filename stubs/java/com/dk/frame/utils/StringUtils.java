/* Stand-in for the outside dk frame library (not available): StringUtils. */
package com.dk.frame.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
