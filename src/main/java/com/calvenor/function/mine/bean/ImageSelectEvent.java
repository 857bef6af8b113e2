package com.calvenor.function.mine.bean;

/**
 * Event: an image was picked for upload; position is the slot it goes to.
 */
public class ImageSelectEvent {
    private String path;
    private int position;

    public ImageSelectEvent(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
