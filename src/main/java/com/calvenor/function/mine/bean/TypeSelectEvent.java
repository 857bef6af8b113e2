package com.calvenor.function.mine.bean;

/**
 * Event: an item of the cooperation-type list was picked (group index, item index in that group).
 */
public class TypeSelectEvent {
    private int groupPosition;
    private int itemPosition;

    public TypeSelectEvent(int groupPosition, int itemPosition) {
        this.groupPosition = groupPosition;
        this.itemPosition = itemPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
