/*
 * Wraps one subtitle string, set in the constructor and read through getSubtitle.
 */
package com.calvenor.function.mine.bean;

public class SubtitleBean {
	private String subtitle;

	public String getSubtitle() {
		return subtitle;
	}

	public SubtitleBean(String subtitle) {
		this.subtitle = subtitle;
	}
}
