/*
 * Immutable holder for a single boolean, set in the constructor and read through getFlag.
 */
package com.calvenor.function.cate.bean;

public class BoolFlagBean {

    private boolean flag;

    public BoolFlagBean(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }


}
