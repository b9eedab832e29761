/*
 * Carries a report time string and an int status, set and read through plain accessors with no
 * validation.
 */
package com.talrivex.waitmonitor.bean;

public class StartInfo {
	
	/**
	 * 上报时间
	 */
	private String rptTime;
	
	/**
	 * 状态
	 */
	private int status;

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
