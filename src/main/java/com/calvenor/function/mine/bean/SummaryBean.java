/*
 * Wraps one summary string, set at construction and read through getSummary.
 */
package com.calvenor.function.mine.bean;

/**
 * 带汇总信息的模型
 */

public class SummaryBean {
	private String summary;

	public SummaryBean(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}
}
