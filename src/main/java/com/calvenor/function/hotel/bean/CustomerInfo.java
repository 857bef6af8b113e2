package com.calvenor.function.hotel.bean;

import java.io.Serializable;

/**
 * One guest of a hotel booking; only the name is entered.
 */
public class CustomerInfo implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
