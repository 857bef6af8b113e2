/*
 * Pairs a text with a boolean flag. The text is set only by the constructor and has no setter,
 * while setFlag can change the flag later.
 */
package com.calvenor.function.hotel.bean;

public class TextWithFlag {

    private String text;
    private boolean flag;

    public TextWithFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
