/*
 * Keeps the program's descriptive metadata in static fields and builds one shared version object
 * from four of them. main prints that object only when the arguments ask for version output.
 */
package com.talrivex.waitmonitor.version;

public class Version {

	/**
     * 
     * 基线程序名称
     */
    public static String procName = "基线程序名称";
    /**
     * 
     * 版本号
     */
    public static String ver = "2.0.0.0";
    /**
     * 
     * 命令行
     */
    public static String cmd = "start.sh/start.bat";
    /**
     * 
     * 监控进程名
     */
    public static String processObjName = "SybaseASE加载";
    /**
     * 
     * 发布或最后一次修改时间
     */
    public static String releaseTime = "2013-12-05 17:00:00";
    /**
     * 
     * 作者
     */
    public static String author = "张三";
    
    /**
     * Built once from the field values at class initialization, so reassigning those fields later
     * does not change it.
     */
    public static final com.talrivex.utility.version.Version version = new com.talrivex.utility.version.Version(procName,ver,releaseTime,author);

    public static void main(String[] args){
    	// Otherwise main does nothing; the setters below change the shared object before it is
    	// printed.
    	if(com.talrivex.utility.version.Version.isPrintVersionInfo(args)){
    		version.setConfirmVersionTime("2012-6-16 00:00:00");
    		version.setLastModificationPersonName("王五");
    		version.setVersionNo("V1.0.0.1");
    		System.out.println(version);
    	}
    }
}
