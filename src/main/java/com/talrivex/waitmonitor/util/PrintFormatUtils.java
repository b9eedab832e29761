/*
 * Renders monitoring beans as single-line report strings. Each starts with the bean's report time
 * under the 时间 label, groups fields into sections joined by delimiter and closes with
 * endDelimiter. Every method except getVersionInfo ends with a section holding the identifier,
 * read from the Config singleton on each call. List-based reports write each item's label:value
 * pairs joined by ';' and separate items with '##'. The event variants stamp the current time from
 * Tools.getCurrentTime rather than a bean time, and getVersionInfo renders the VersionInfo that
 * Tools.getVersion builds.
 */
package com.talrivex.waitmonitor.util;

import com.talrivex.waitmonitor.bean.CInfo;
import com.talrivex.waitmonitor.bean.ContainerInfo;
import com.talrivex.waitmonitor.bean.LInfo;
import com.talrivex.waitmonitor.bean.LockInfo;
import com.talrivex.waitmonitor.bean.MemoryInfo;
import com.talrivex.waitmonitor.bean.SInfo;
import com.talrivex.waitmonitor.bean.StartInfo;
import com.talrivex.waitmonitor.bean.StatisticInfo;
import com.talrivex.waitmonitor.bean.TInfo;
import com.talrivex.waitmonitor.bean.ThreadInfo;
import com.talrivex.waitmonitor.bean.VInfo;
import com.talrivex.waitmonitor.bean.ValueObjInfo;
import com.talrivex.waitmonitor.bean.VersionInfo;
import com.talrivex.waitmonitor.common.Config;

public class PrintFormatUtils {

	/**
	 * delimiter separates a report's sections and endDelimiter closes each report; "#@#" itself
	 * contains "@#", so splitting a report on delimiter also matches inside the terminator.
	 */
	public final static String delimiter = "@#";
	public final static String endDelimiter = "#@#";

	/**
	 * Builds three sections: time, the joined thread entries, and the identifier. For threads a
	 * and b the result is 时间:T@#线程名称:a;线程状态:s;上次心跳时间:h##线程名称:b;…@#程序名称:id#@#, and an empty list
	 * gives 时间:T@#@#程序名称:id#@#. The list-based methods below keep this same three-section shape
	 * with their own per-item labels.
	 */
	public static String getThreadInfo(ThreadInfo tInfo) {
		StringBuffer infoSB = new StringBuffer();
		StringBuffer threadSB = new StringBuffer();

		for (TInfo info : tInfo.getInfoList()) {
			infoSB.append("线程名称:").append(info.getName()).append(";");
			infoSB.append("线程状态:").append(info.getStatus()).append(";");
			infoSB.append("上次心跳时间:").append(info.getHbTime()).append("##");
		}

		// Drops the trailing "##"; an empty list leaves nothing to drop.
		if (infoSB.length() > 0) {
			infoSB.delete(infoSB.length() - "##".length(), infoSB.length());
		}
		threadSB.append("时间:").append(tInfo.getRptTime()).append(delimiter);
		threadSB.append(infoSB).append(delimiter);
		threadSB.append("程序名称:").append(Config.getInstance().getIdentifier())
				.append(endDelimiter);
		return threadSB.toString();
	}

	public static String getValueObjInfo(ValueObjInfo vInfo) {
		StringBuffer infoSB = new StringBuffer();
		StringBuffer valueSB = new StringBuffer();

		for (VInfo info : vInfo.getInfoList()) {
			infoSB.append("值对象类名称:").append(info.getName()).append(";");
			infoSB.append("值对象个数:").append(info.getCount()).append("##");
		}
		// Same trailing "##" trim as for threads.
		if (infoSB.length() > 0) {
			infoSB.delete(infoSB.length() - "##".length(), infoSB.length());
		}
		valueSB.append("时间:").append(vInfo.getRptTime()).append(delimiter);
		valueSB.append(infoSB).append(delimiter);
		valueSB.append("程序名称:").append(Config.getInstance().getIdentifier())
				.append(endDelimiter);
		return valueSB.toString();
	}

	public static String getContainerInfo(ContainerInfo cInfo) {
		StringBuffer infoSB = new StringBuffer();
		StringBuffer cSB = new StringBuffer();

		for (CInfo info : cInfo.getInfoList()) {
			infoSB.append("队列名称:").append(info.getName()).append(";");
			infoSB.append("队列长度:").append(info.getCount()).append("##");
		}
		// Same trailing "##" trim.
		if (infoSB.length() > 0) {
			infoSB.delete(infoSB.length() - "##".length(), infoSB.length());
		}
		cSB.append("时间:").append(cInfo.getRptTime()).append(delimiter);
		cSB.append(infoSB).append(delimiter);
		cSB.append("程序名称:").append(Config.getInstance().getIdentifier()).append(endDelimiter);
		return cSB.toString();
	}

	public static String getLockInfo(LockInfo lInfo) {
		StringBuffer infoSB = new StringBuffer();
		StringBuffer lSB = new StringBuffer();

		for (LInfo info : lInfo.getInfoList()) {
			infoSB.append("锁名称:").append(info.getName()).append(";");
			infoSB.append("锁状态:").append(info.getStatus()).append("##");
		}
		// Same trailing "##" trim.
		if (infoSB.length() > 0) {
			infoSB.delete(infoSB.length() - "##".length(), infoSB.length());
		}
		lSB.append("时间:").append(lInfo.getRptTime()).append(delimiter);
		lSB.append(infoSB).append(delimiter);
		lSB.append("程序名称:").append(Config.getInstance().getIdentifier()).append(endDelimiter);
		return lSB.toString();
	}

	/**
	 * A fixed report with no list: the five memory readings share the middle section, separated by
	 * ';' rather than by delimiter.
	 */
	public static String getMemoryInfo(MemoryInfo mInfo) {
		String str = "时间:" + mInfo.getRptTime() + delimiter + "启动内存:"
				+ mInfo.getValueOfXms() + ";" + "最大内存:" + mInfo.getValueOfXmx()
				+ ";" + "最大消耗内存:" + mInfo.getValueOfMax() + ";" + "当前使用内存:"
				+ mInfo.getValueOfCurr() + ";" + "最大消耗内存时间点:"
				+ mInfo.getTimeOfMax() + delimiter + "程序名称:"
				+ Config.getInstance().getIdentifier() + endDelimiter;
		return str;
	}

	/**
	 * Each statistic item contributes five label:value pairs; the value under the 统计值 label is
	 * taken from getStatus.
	 */
	public static String getStatisticInfo(StatisticInfo sInfo) {
		StringBuffer infoSB = new StringBuffer();
		StringBuffer sSB = new StringBuffer();

		for (SInfo info : sInfo.getInfoList()) {
			infoSB.append("统计时间:").append(info.getStatisTime()).append(";");
			infoSB.append("统计周期:").append(info.getStatisCycle()).append(";");
			infoSB.append("指标类型:").append(info.getType()).append(";");
			infoSB.append("统计值:").append(info.getStatus()).append(";");
			infoSB.append("是否新增:").append(info.getComplementFlag()).append(
					"##");
		}
		// Same trailing "##" trim.
		if (infoSB.length() > 0) {
			infoSB.delete(infoSB.length() - "##".length(), infoSB.length());
		}
		sSB.append("时间:").append(sInfo.getRptTime()).append(delimiter);
		sSB.append(infoSB).append(delimiter);
		sSB.append("程序名称:").append(Config.getInstance().getIdentifier()).append(endDelimiter);
		return sSB.toString();
	}

	/**
	 * Only the start status sits between the time and identifier sections.
	 */
	public static String getStartInfo(StartInfo sInfo) {
		String str = "时间:" + sInfo.getRptTime() + delimiter + "启动状态:"
				+ sInfo.getStatus() + delimiter + "程序名称:"
				+ Config.getInstance().getIdentifier() + endDelimiter;
		return str;
	}

	/**
	 * Every version field is its own delimiter-separated section, and the report ends with the
	 * root directory followed directly by endDelimiter; the identifier here is the one stored in
	 * the VersionInfo, not the Config value.
	 */
	public static String getVersionInfo(VersionInfo vInfo) {
		String str = "时间:" + vInfo.getRptTime() + delimiter + "进程类型:"
				+ vInfo.getProcessType() + delimiter + "数据类型:"
				+ vInfo.getType() + delimiter + "网管名称:" + vInfo.getAppName()
				+ delimiter + "网管所属区域:" + vInfo.getAppDomain() + delimiter
				+ "网管所属专业:" + vInfo.getAppSpec() + delimiter + "网管所属厂家:"
				+ vInfo.getAppManufacturer() + delimiter + "网管版本号:"
				+ vInfo.getAppVersion() + delimiter + "基线名称:"
				+ vInfo.getProcName() + delimiter + "基线版本:"
				+ vInfo.getVersion() + delimiter + "是否待监控:"
				+ vInfo.getWaitMonitor() + delimiter + "启动脚本:"
				+ vInfo.getCommand() + delimiter + "实例名称:"
				+ vInfo.getProcessObjName() + delimiter + "实例唯一标识:"
				+ vInfo.getIdentifier() + delimiter + "实例根路径:"
				+ vInfo.getRootDirectory() + endDelimiter;
		return str;
	}

	/**
	 * Every full-width colon in eInfo becomes an ASCII colon before appending; replaceAll takes a
	 * regex, but that character has no special meaning in one. A null eInfo throws
	 * NullPointerException.
	 */
	public static String getEventInfo(String eInfo) {
		String str = "时间:" + Tools.getCurrentTime()
				+ eInfo.replaceAll("：", ":") + delimiter + "程序名称:"
				+ Config.getInstance().getIdentifier() + endDelimiter;
		return str;
	}

	/**
	 * Same layout as the one-argument form, with a newline and the full stack trace of e placed
	 * before the identifier section, so the report spans several lines.
	 */
	public static String getEventInfo(String eInfo, Throwable e) {
		String str = "时间:" + Tools.getCurrentTime()
				+ eInfo.replaceAll("：", ":") + "\n" + Tools.getStackTrace(e)
				+ delimiter + "程序名称:" + Config.getInstance().getIdentifier()
				+ endDelimiter;
		return str;
	}

}
