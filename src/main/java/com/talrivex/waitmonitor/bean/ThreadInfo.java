/*
 * Pairs a report time string with a list of TInfo entries, both set and read only through plain
 * accessors, with no checks.
 */
package com.talrivex.waitmonitor.bean;

import java.util.List;

public class ThreadInfo {

	private String rptTime;

	private List<TInfo> infoList;

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}

	public List<TInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<TInfo> infoList) {
		this.infoList = infoList;
	}

}
