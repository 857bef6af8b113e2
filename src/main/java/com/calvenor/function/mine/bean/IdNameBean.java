/*
 * Pairs an int id with a name. Both are set once in the constructor and only read afterward.
 */
package com.calvenor.function.mine.bean;

/**
 * 带ID和名称的模型
 */

public class IdNameBean {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public IdNameBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
