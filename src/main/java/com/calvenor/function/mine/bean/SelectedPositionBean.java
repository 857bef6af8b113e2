/*
 * Pairs a selected state with an item position, both fixed at construction. Only the selected
 * state has a getter.
 */
package com.calvenor.function.mine.bean;

/**
 * 选中的项的位置
 */

public class SelectedPositionBean {

	private boolean selected;
	private int position;

	public SelectedPositionBean(boolean selected, int position) {
		this.selected = selected;
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}
}
