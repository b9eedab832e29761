/*
 * Carries one statistic index record: when and over which period it was counted, its type, its
 * comma-joined values, and a flag for filled-in data. Status starts at 1, meaning reported, so a
 * new record counts as already sent until something sets it to 0.
 */
package com.talrivex.waitmonitor.common;

/**
 * 运行指数信息
 */
public class IndexInfo {
	
	/**
	 * 状态 0：已设置未上报 1：已上报（未设置的指标不上报）
	 */
	private int status = 1;
	
	/**
	 * 统计时间
	 */
	private int statisTime;
	
	/**
	 * 统计周期
	 */
	private int statisCycle;
	
	/**
	 * 指标类型
	 */
	private int type;
	
	/**
	 * 统计值，以逗号隔开
	 */
	private String value;
	
	/**
	 * 是否补齐数据
	 */
	private boolean complementFlag;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatisTime() {
		return statisTime;
	}

	public void setStatisTime(int statisTime) {
		this.statisTime = statisTime;
	}

	public int getStatisCycle() {
		return statisCycle;
	}

	public void setStatisCycle(int statisCycle) {
		this.statisCycle = statisCycle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The values travel as one string; for example, three values 6, 5 and 1 are stored as "6,5,1".
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public boolean isComplementFlag() {
		return complementFlag;
	}

	public void setComplementFlag(boolean complementFlag) {
		this.complementFlag = complementFlag;
	}
	
}
