/*
 * Holds one lock entry for status reports: a lock name and an integer status, set and read through
 * plain accessors.
 */
package com.talrivex.waitmonitor.bean;

/**
 * 锁条目
 */
public class LInfo {
	
	/**
	 * 锁名称
	 */
	private String name;
	
	/**
	 * 锁状态
	 */
	private int status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
