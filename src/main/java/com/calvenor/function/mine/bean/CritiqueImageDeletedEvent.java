package com.calvenor.function.mine.bean;

/**
 * Event: a review photo was removed from the grid slot at position; path is the local file.
 */
public class CritiqueImageDeletedEvent {
    private int position;
    private String path;

    public CritiqueImageDeletedEvent(int position, String path) {
        this.position = position;
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }
}
