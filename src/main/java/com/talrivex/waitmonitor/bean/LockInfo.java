/*
 * Pairs a report time string with a list of LInfo entries, both set and read only through plain
 * accessors, with no checks.
 */
package com.talrivex.waitmonitor.bean;

import java.util.List;

public class LockInfo {

	private String rptTime;
	
	private List<LInfo> infoList;

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}

	public List<LInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<LInfo> infoList) {
		this.infoList = infoList;
	}
	
	
	
}
