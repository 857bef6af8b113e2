/*
 * Holds one boolean fixed at construction and read back through getChecked.
 */
package com.calvenor.function.login.bean;

public class LoginSwitch {

    private boolean checked;

    public LoginSwitch(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}
