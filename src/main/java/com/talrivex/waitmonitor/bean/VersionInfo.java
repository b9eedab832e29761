/*
 * Carries a report time plus descriptors of a process and its application: int codes for process
 * type, granularity type, domain, spec, manufacturer and wait monitoring, and strings for names,
 * versions, command, identifier and root directory. Each field has one plain getter and setter,
 * with no validation and no link between fields. The class does not define what any int code
 * means.
 */
package com.talrivex.waitmonitor.bean;

public class VersionInfo {
	
	/**
	 * 基本信息上报时间
	 */
	private String rptTime;
	
	/**
	 * 进程类型
	 */
	private int processType;
		
	/**
	 * 粒度类型
	 */
	private int type;
	
	/**
	 * 应用名称
	 */
	private String appName;
	
	/**
	 * 业务领域
	 */
	private int appDomain;
	
	/**
	 * 执行规范
	 */
	private int appSpec;
	
	/**
	 * 开发厂商
	 */
	private int appManufacturer;
	
	/**
	 * 版本号
	 */
	private String appVersion;
	
	/**
	 * 进程名称
	 */
	private String procName;
	
	/**
	 * Stored apart from appVersion. Nothing here derives one from the other or keeps them in step.
	 */
	private String version;
	
	/**
	 * 等待监测功能
	 */
	private int waitMonitor;
	
	/**
	 * 进程启动命令
	 */
	private String command;
	
	/**
	 * 进程对象名称
	 */
	private String processObjName;
		
	/**
	 * 标识
	 */
	private String identifier;
		
	/**
	 * 根目录
	 */
	private String rootDirectory;

	/**
	 * The int fields read 0 until set, and the String fields read null. No setter checks a range
	 * or an empty value.
	 */
	public int getProcessType() {
		return processType;
	}

	public void setProcessType(int processType) {
		this.processType = processType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAppDomain() {
		return appDomain;
	}

	public void setAppDomain(int appDomain) {
		this.appDomain = appDomain;
	}

	public int getAppSpec() {
		return appSpec;
	}

	public void setAppSpec(int appSpec) {
		this.appSpec = appSpec;
	}

	public int getAppManufacturer() {
		return appManufacturer;
	}

	public void setAppManufacturer(int appManufacturer) {
		this.appManufacturer = appManufacturer;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getWaitMonitor() {
		return waitMonitor;
	}

	public void setWaitMonitor(int waitMonitor) {
		this.waitMonitor = waitMonitor;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getProcessObjName() {
		return processObjName;
	}

	public void setProcessObjName(String processObjName) {
		this.processObjName = processObjName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getRootDirectory() {
		return rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public String getRptTime() {
		return rptTime;
	}

	public void setRptTime(String rptTime) {
		this.rptTime = rptTime;
	}
	
	
}
