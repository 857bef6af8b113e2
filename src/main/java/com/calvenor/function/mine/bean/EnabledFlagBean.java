/*
 * Carries a single enabled state that is fixed at construction and exposed read-only through
 * isEnabled.
 */
package com.calvenor.function.mine.bean;

/**
 * 启用标志
 */

public class EnabledFlagBean {

    private boolean enabled;

    public EnabledFlagBean(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
