package com.talrivex.waitmonitor.bean;

/**
 * Holds one statistic entry: two int timing fields, an int type, a status string and the
 * complement flag. Setters store values unchecked.
 */
public class SInfo {
	
	private int statisTime;
	
	private int statisCycle;
	
	private int type;
	
	private String status;
	
	//补全标识
	private int complementFlag;

	public int getComplementFlag() {
		return complementFlag;
	}

	public void setComplementFlag(int complementFlag) {
		this.complementFlag = complementFlag;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
