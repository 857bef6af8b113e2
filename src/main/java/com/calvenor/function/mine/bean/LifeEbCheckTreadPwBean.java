package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * Event: the trade password typed in the password dialog.
 */
public class LifeEbCheckTreadPwBean implements Serializable {
    private String passWd;

    public LifeEbCheckTreadPwBean(String passWd) {
        this.passWd = passWd;
    }

    public String getPassWd() {
        return passWd;
    }

    /**
     * Event for the home screen after the trade password dialog.
     */
    public static class HomeCheckEvent {
    }
}
