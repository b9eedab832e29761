/*
 * Pairs a report time string with a list of SInfo entries, both set and read only through plain
 * accessors, with no checks.
 */
package com.talrivex.waitmonitor.bean;

import java.util.List;

public class StatisticInfo {
	
	private String rptTime;
	
	private List<SInfo> infoList;

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}

	public List<SInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<SInfo> infoList) {
		this.infoList = infoList;
	}

	
}
