/*
 * Pairs a report time string with a list of VInfo entries, both set and read only through plain
 * accessors, with no checks.
 */
package com.talrivex.waitmonitor.bean;

import java.util.List;

public class ValueObjInfo {
	
	private String rptTime;
	
	private List<VInfo> infoList;

	public List<VInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<VInfo> infoList) {
		this.infoList = infoList;
	}

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}
	
}
