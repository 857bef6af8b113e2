/*
 * Namespace for EmptyBean, a nested type with no fields or data.
 */
package com.calvenor.function.mine.bean;

public class BeanHolder {
	/**
	 * 空模型
	 */
	public static class EmptyBean {
	}
}
