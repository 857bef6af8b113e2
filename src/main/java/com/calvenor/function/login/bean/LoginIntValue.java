/*
 * Holds one int set by the constructor; the class offers no getter for it.
 */
package com.calvenor.function.login.bean;

public class LoginIntValue {
    private int value;

    public LoginIntValue(int value) {
        this.value = value;
    }
}
