package com.calvenor.views;

/**
 * Wheel 当前项变化回调
 */
public interface OnWheelChangedListener {
    /**
     * Called when the current item of the wheel changes.
     *
     * @param wheel    the wheel
     * @param oldValue the old current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
