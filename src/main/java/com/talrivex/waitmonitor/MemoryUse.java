/*
 * Holds JVM memory figures: the -Xms and -Xmx option values, the maximum and current usage, and
 * the time the peak occurred. It has plain getters and setters with no checks and no unit
 * conversion.
 */
package com.talrivex.waitmonitor;

public class MemoryUse {
	/***** 参数定义 **************************************************************/
	/* JVM选项-Xms值 */
	private long valueOfXms;
	/* JVM选项-Xmx值 */
	private long valueOfXmx;
	/* JVM内存最大值 */
	private long valueOfMax;
	/* 当前内存使用量 */
	private long valueOfCurr;
	/* 前峰值出现时间 */
	private String timeOfMax;

	/**
	 * Units are not fixed here; callers must use the same unit for all four long values.
	 */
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

}
