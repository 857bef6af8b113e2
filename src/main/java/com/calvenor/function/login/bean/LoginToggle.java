/*
 * Holds one boolean fixed at construction and read back through getEnabled.
 */
package com.calvenor.function.login.bean;

public class LoginToggle {

    private boolean enabled;

    public LoginToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
