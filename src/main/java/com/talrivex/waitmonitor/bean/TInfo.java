/*
 * Holds one thread entry for status reports: the thread name, an integer status, and the last
 * heartbeat time. The heartbeat time is kept as preformatted text rather than as a date, so it is
 * printed as given.
 */
package com.talrivex.waitmonitor.bean;

/**
 * 线程状态条目
 */
public class TInfo {
	
	/**
	 * 线程名称
	 */
	private String name;
	
	/**
	 * 线程状态
	 */
	private int status;
	
	/**
	 * 上次心跳时间
	 */
	private String hbTime;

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

	public String getHbTime() {
		return hbTime;
	}

	public void setHbTime(String hbTime) {
		this.hbTime = hbTime;
	}
	
}
