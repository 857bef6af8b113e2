package com.calvenor.function.mine.bean;

/**
 * Event: a review photo was picked for the grid slot at position; path is the local file.
 */
public class CritiqueImageSelectedEvent {
    private String path;
    private int position;

    public CritiqueImageSelectedEvent(String path, int position) {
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
