/*
 * Holds one static, non-final string, "dk_login", used as the login preferences name.
 */
package com.calvenor.function.login;

public class LoginConfig {
    public static String prefName = "dk_login";
}
