package com.calvenor.function.mine.bean;

/**
 * Event: a review photo was removed from the grid. id is the grid position, name the local file path.
 */
public class CritiqueImageDeletedEvent {
    private int id;
    private String name;

    public CritiqueImageDeletedEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
