package com.calvenor.function.common.bean;

import java.io.Serializable;

/**
 * One cell of a review's photo grid: the picked file's local path once sel is set, and the order item the photos belong to (it names the upload).
 */
public class LifeSendCritiqueGvItemBean implements Serializable {

    private String localPath;
    private boolean sel;
    private String orderItemId;

    public LifeSendCritiqueGvItemBean(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    /**
     * Forgets the picked file once the screen has deleted it.
     */
    public void deinit() {
        localPath = null;
        sel = false;
    }
}
