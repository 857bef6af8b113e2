/*
 * Wraps one int value that is set in the constructor and has no getter.
 */
package com.calvenor.function.mine.bean;

/**
 * Int类型单个参数模型
 */

public class IntValueBean {
    private int value;

    public IntValueBean(int value) {
        this.value = value;
    }

}
