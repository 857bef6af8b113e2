/*
 * Carries a single visible state that is fixed at construction and exposed read-only through
 * isVisible.
 */
package com.calvenor.function.mine.bean;

/**
 * 可显示状态
 */

public class VisibleFlagBean {

	private boolean visible;

	public VisibleFlagBean(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
