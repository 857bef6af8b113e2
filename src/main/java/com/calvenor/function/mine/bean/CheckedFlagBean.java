/*
 * Carries a single checked state that is fixed at construction and only read afterward.
 */
package com.calvenor.function.mine.bean;

/**
 * 选中标志
 */

public class CheckedFlagBean {

	private boolean checked;

	public CheckedFlagBean(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
