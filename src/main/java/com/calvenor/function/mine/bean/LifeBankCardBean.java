package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * A bank card row of the card list. deinit is called when the list is released.
 */
public class LifeBankCardBean implements Serializable {

    public void deinit() {
    }
}
