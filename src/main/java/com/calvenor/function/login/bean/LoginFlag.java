/*
 * Wraps one boolean flag, exposed read-only through getFlag.
 */
package com.calvenor.function.login.bean;

public class LoginFlag {

    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
