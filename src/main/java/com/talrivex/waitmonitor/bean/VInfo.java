/*
 * Holds one value-object entry for status reports: a class name and how many instances of it are
 * counted.
 */
package com.talrivex.waitmonitor.bean;

/**
 * 值对象条目
 */
public class VInfo {
	
	/**
	 * 值对象类名称
	 */
	private String name;
	
	/**
	 * 值对象个数
	 */
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
