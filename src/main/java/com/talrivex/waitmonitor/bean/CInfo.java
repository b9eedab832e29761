/*
 * Holds one queue entry for status reports: a queue name and its current length, set and read
 * through plain accessors.
 */
package com.talrivex.waitmonitor.bean;

/**
 * 队列条目
 */
public class CInfo {
	
	/**
	 * 队列名称
	 */
	private String name;
	
	/**
	 * 队列长度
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
