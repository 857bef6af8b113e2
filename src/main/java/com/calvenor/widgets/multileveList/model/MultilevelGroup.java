/*
 * Data for one group of the two-level list: a title, its items, and a selected flag that the list
 * view reads as expanded.
 */
package com.calvenor.widgets.multileveList.model;

import java.util.List;

/**
 * 多级列表的一组：标题和子项；selected 为 true 时展开。
 */
public class MultilevelGroup {
	/**
	 * Nothing in this class assigns it.
	 */
	private int id;
	private String title;
	private boolean selected;
	private List<MultilevelItem> items;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<MultilevelItem> getItems() {
		return items;
	}

	public void setItems(List<MultilevelItem> items) {
		this.items = items;
	}

	/**
	 * Drops the items.
	 */
	public void release() {
		if (items != null) {
			// Clears the list itself before dropping it, so any other holder of the same list sees
			// it empty too.
			items.clear();
			items = null;
		}
	}
}
