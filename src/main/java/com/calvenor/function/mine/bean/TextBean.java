/*
 * Wraps one text string, set at construction and read through getText.
 */
package com.calvenor.function.mine.bean;

public class TextBean {
	private String text;

	public String getText() {
		return text;
	}

	public TextBean(String text) {
		this.text = text;
	}
}
