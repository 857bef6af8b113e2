/*
 * Data for one item of the two-level list: an id, a name, and a selected flag that the list view
 * shows as a highlight color.
 */
package com.calvenor.widgets.multileveList.model;

/**
 * 多级列表的子项
 */
public class MultilevelItem {
	private int id;
	private String name;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
