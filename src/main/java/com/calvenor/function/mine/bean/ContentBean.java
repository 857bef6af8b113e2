/*
 * Wraps one content string, set in the constructor, with no accessor for it.
 */
package com.calvenor.function.mine.bean;

public class ContentBean {
	private String content;

	public ContentBean(String content) {
		this.content = content;
	}
}
