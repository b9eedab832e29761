/*
 * Pairs a report time string with a list of CInfo entries, both set and read only through plain
 * accessors, with no checks.
 */
package com.talrivex.waitmonitor.bean;

import java.util.List;

public class ContainerInfo {
	
	private String rptTime;
	
	private List<CInfo> infoList;

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}

	public String getRptTime() {
		return rptTime;
	}

	public List<CInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<CInfo> infoList) {
		this.infoList = infoList;
	}
	
	
}
