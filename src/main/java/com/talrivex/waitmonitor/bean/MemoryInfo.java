/*
 * Holds a report time, four long memory values and the time string of the maximum. Every field is
 * set and read through plain accessors, with no validation or unit conversion.
 */
package com.talrivex.waitmonitor.bean;

public class MemoryInfo {
	
	private String rptTime;
	
    /**
     * The longs default to 0 until set, and no unit is fixed here, so callers must agree on one.
     */
    private long valueOfXms;
	
	private long valueOfXmx;
	
	private long valueOfMax;
	
	private long valueOfCurr;	
	
	private String timeOfMax;

	public long getValueOfXms() {
		return valueOfXms;
	}

	public void setValueOfXms(long valueOfXms) {
		this.valueOfXms = valueOfXms;
	}

	public long getValueOfXmx() {
		return valueOfXmx;
	}

	public void setValueOfXmx(long valueOfXmx) {
		this.valueOfXmx = valueOfXmx;
	}

	public long getValueOfMax() {
		return valueOfMax;
	}

	public void setValueOfMax(long valueOfMax) {
		this.valueOfMax = valueOfMax;
	}

	public long getValueOfCurr() {
		return valueOfCurr;
	}

	public void setValueOfCurr(long valueOfCurr) {
		this.valueOfCurr = valueOfCurr;
	}

	public String getTimeOfMax() {
		return timeOfMax;
	}

	public void setTimeOfMax(String timeOfMax) {
		this.timeOfMax = timeOfMax;
	}

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}
	
}
