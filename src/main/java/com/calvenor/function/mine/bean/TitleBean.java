/*
 * Wraps one title string, set at construction and read through getTitle.
 */
package com.calvenor.function.mine.bean;

public class TitleBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public TitleBean(String title) {
		this.title = title;
	}
}
