package com.talrivex.waitmonitor.common;

/**
 * Integer codes for log types (1-3) and log collection versions (4-5); the two groups share one
 * value space.
 */
public class LogType {
	
	/** 日志类型 :  运行日志*/
	public static final int RUN = 1;
	/** 日志类型 :  事件日志*/
	public static final int EVENT = 2;
	/** 日志类型 :  统计日志*/
	public static final int STATISTIC = 3;
	/**LOG采集方式:win版本*/
	public static final int VERSION_WINDOWS = 4;
	/**LOG采集方式:linux版本*/
	public static final int VERSION_LINUX = 5;
	
}
