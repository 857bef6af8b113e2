package com.calvenor.function.common.bean;

import java.io.Serializable;

/**
 * Serializable request to LifeUploadActivity (extra "ACT_BEAN_EXTRAS_KEY"): the size and file name to scale the picked picture to, type (what to do with it) and param (handed back with the result).
 */
public class LifeUploadBean implements Serializable {

    private int type;
    private String name;
    private int param;
    private int width;
    private int height;
    private long maxSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
