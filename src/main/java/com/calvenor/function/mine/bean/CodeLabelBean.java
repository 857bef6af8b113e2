/*
 * Holds a count, a numeric code and a label, all set once in the constructor. Only the code and
 * the label have getters; the count is stored but cannot be read back.
 */
package com.calvenor.function.mine.bean;

/**
 * 带编码和内容的模型
 */

public class CodeLabelBean {
    private int count;
    private int code;
    private String label;

    public CodeLabelBean(int count, int code, String label) {
        this.count = count;
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

}
