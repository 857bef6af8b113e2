/*
 * Exposes a ready flag that has no setter or constructor argument here.
 */
package com.calvenor.function.mine.bean;

public class ReadyFlagBean {
	public boolean isReady() {
		return ready;
	}

	private boolean ready;
}
