/*
 * Static helpers for the monitor: reshaping and bucketing time strings, capturing stack traces,
 * reading fields by reflection, building a version report and mapping thread-state names to codes.
 * getVersion reads its class-level values through getFiledValue, using a class name taken from
 * Config. getFiledValue logs its failures through getStackTrace instead of throwing them.
 * getClockTime passes its input through the shared sdf first, so its fixed-offset substrings
 * always see the "yyyy-MM-dd HH:mm:ss" layout.
 */
package com.talrivex.waitmonitor.util;

import com.talrivex.waitmonitor.common.Config;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 工具类实现
 */
public class Tools {

	private static Logger log = Logger.getLogger(Tools.class.getName());
	/**
	 *  时间格式化工具
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
		// The two overrides lock on the sdf instance itself, so concurrent format and parse calls
		// made through these overloads run one at a time.
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	};
	/**
	 * 线程状态与整型数字映射表
	 */
	public static HashMap<String,Integer> threadStatusMap =new HashMap<String,Integer>();
	static{
		// The keys are the six Thread.State constant names, and a lookup must match that exact
		// spelling and case.
		threadStatusMap.put("BLOCKED",101);
		threadStatusMap.put("NEW",102);
		threadStatusMap.put("RUNNABLE",103);
		threadStatusMap.put("TERMINATED",104);
		threadStatusMap.put("TIMED_WAITING",105);
		threadStatusMap.put("WAITING",106);
	}
	/**
	 * 转换记录中的时间
	 * 
	 * @param srcTime
	 *            时间信息，格式YYYYMMDDHHMISS
	 * @return yyyy-MM-dd hh:MM:ss
	 */
	public static String convertTime(String srcTime) {
		// A null input returns this default unchanged, and only the first 14 characters of a
		// non-null input are read: "20131206163742" becomes "2013-12-06 16:37:42".
		String result = "1970-01-01 00:00:00";
		if ((srcTime != null)) {
			result = srcTime.substring(0, 4) + "-";
			result += srcTime.substring(4, 6) + "-";
			result += srcTime.substring(6, 8) + " ";
			result += srcTime.substring(8, 10) + ":";
			result += srcTime.substring(10, 12) + ":";
			result += srcTime.substring(12, 14);
		}
		return result;
	}
	/**
	 * 获取对象调用栈
	 * 
	 * @param th
	 *            可抛出类
	 * @return 堆栈信息
	 */
	public static String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);
		return sw.toString();
	}
	/**
	 * 获取时钟时间
	 * @param time 当前时间
	 * @param periodType 周期类型,单位：秒
	 * @return
	 */
	public static String getClockTime(String time,int periodType){
		String result = "1970-01-01 00:00:00";
		int min = 0;
		String strMin="00";
		log.debug("处理前的时间为:"+time);
		try {
			// The parse-then-format round trip rewrites the input in the padded pattern, so
			// offsets 11, 14 and 16 used below fall on the hour and minute fields.
			time = sdf.format(sdf.parse(time));
		} catch (ParseException e) {
			//非法时间
			log.error("非法时间:"+time);
			// An unparseable time is replaced by the current time, so the result is still a valid
			// bucket.
			time= sdf.format(new Date());
		}
		if(periodType==86400){//1天
			// substring(0, 11) keeps "yyyy-MM-dd " including the space, so "2013-12-06 16:37:42"
			// gives "2013-12-06 00:00:00".
			result = time.substring(0, 11)+"00:00:00";
		}else if(periodType==3600){//1小时
			result = time.substring(0, 14)+"00:00";
		}else if(periodType==900){//15分钟
			min = Integer.parseInt(time.substring(14, 16));
			//向下取整
			min = (min/15)*15;
			// Minutes below 10 need a leading zero to keep the two-digit field, for example 0
			// becomes "00".
			if(min<10){
				strMin = "0"+min;
			}else{
				strMin = ""+min;
			}
			result =  time.substring(0, 14)+strMin+":00";
		}else if(periodType==300){//5分钟
			min = Integer.parseInt(time.substring(14, 16));
			//向下取整
			min = (min/5)*5;
			if(min<10){
				strMin = "0"+min;
			}else{
				strMin = ""+min;
			}
			result =  time.substring(0, 14)+strMin+":00";
		}else{//周期不属于以上四种情形
			// Any other period returns the epoch default after this warning.
			log.warn("("+Thread.currentThread().getName()+")未处理的周期类型！"+periodType);
		}
		return result;
	}
	/**
	 * 获取对象属性的字段值
	 * @param o 对象,可以是Class或者Object
	 * @param fieldName 属性的自动名称
	 * @return 字段的值
	 */
	public static Object getFiledValue(Object o,String fieldName){
		Object v=null;
		try {
			// A Class or a class-name String is replaced by a new instance made through its
			// no-argument constructor. If that fails, the error is logged and o keeps its original
			// value.
			if(o instanceof Class){
				o = Class.forName(((Class)o).getName()).newInstance();
			}
			if(o instanceof String){	
				o = Class.forName(((String)o)).newInstance();
			}
		} catch (InstantiationException e) {
			log.error(getStackTrace(e));
		} catch (IllegalAccessException e) {
			log.error(getStackTrace(e));
		} catch (ClassNotFoundException e) {
			log.error(getStackTrace(e));
		}
		Field field=null;
		Class<?> cls=o.getClass();
		try {
			// getDeclaredField sees only fields declared in one class, so the superclasses are
			// searched in turn and the field is read from o itself; the search stops once no
			// superclass is left.
			while (field == null) {
				try {
					field=cls.getDeclaredField(fieldName);
				} catch (NoSuchFieldException e) {
					// 如果字段不在clazz内,那么可以到超类中寻找
					cls=cls.getSuperclass();
					if (cls == null) {
						throw e;
					}
				}
			}
			field.setAccessible(true);
			// For a static field the instance passed here is ignored, so any object of the class
			// gives the same value.
			v=field.get(o);
		} catch (SecurityException e) {
			log.error(getStackTrace(e));
		} catch (NoSuchFieldException e) {
			log.error(getStackTrace(e));
		} catch (IllegalArgumentException e) {
			log.error(getStackTrace(e));
		} catch (IllegalAccessException e) {
			log.error(getStackTrace(e));
		} finally {
			// This resets the accessible flag that was set above, whether the read succeeded or
			// failed. A field that is not found leaves v as null.
			if (field != null)
				field.setAccessible(false);
		}

		return v;
	}
	/**
	 * 获取版本信息
	 * @return
	 */
	public static String getVersion(){
		// The text of the versionClass element names a class. Each getFiledValue call below
		// creates a new instance of that class to read procName, ver and processObjName.
		String versionCls = Config.getInstance()
				.getRootEle().getChildTextTrim("versionClass");
		String procName = (String) getFiledValue(versionCls, "procName");
		String processType = Config.getInstance().getProcessType();
		String type = Config.getInstance().getType();
		String appName = Config.getInstance().getAppName();
		String appDomain = Config.getInstance().getAppDomain();
		String appSpec = Config.getInstance().getAppSpec();
		String appManufacturer = Config.getInstance().getAppManufacturer();
		String appVersion = Config.getInstance().getAppVersion();
		String ver = (String) getFiledValue(versionCls, "ver");
		String cmd = Config.getInstance().getStartCmd();
		// A start command such as "start.sh" becomes "sh start.sh".
		if(cmd.endsWith("sh")){
			cmd = "sh "+cmd;
		}
		String processObjName = (String) getFiledValue(versionCls,
				"processObjName");
		String delimiter = Config.getInstance().getDelimiter();
		// 需要交互的返回结果信息
		StringBuffer sb = new StringBuffer();
		sb.append("<VersionRet ProcName=" + procName + ">\n");
		sb.append("ProcessType" + delimiter + processType + "\n");
		sb.append("Type" + delimiter + type + "\n");
		sb.append("AppName" + delimiter + appName + "\n");
		sb.append("AppDomain" + delimiter + appDomain + "\n");
		sb.append("AppSpec" + delimiter + appSpec + "\n");
		sb.append("AppManufacturer" + delimiter + appManufacturer + "\n");
		sb.append("AppVersion" + delimiter + appVersion + "\n");
		sb.append("Version" + delimiter + ver + "\n");
		// 增加waitMonitor版本的发送
		sb.append("WaitMonitor:" + 1 + "\n");
		sb.append("Command" + delimiter + cmd + "\n");
		sb.append("ProcessObjName" + delimiter + processObjName + "\n");
		sb.append("Identifier" + delimiter
				+ Config.getInstance().getIdentifier() + "\n");
		// The working directory of the running JVM is reported as the root directory.
		sb.append("RootDirectory" + delimiter
				+ System.getProperties().getProperty("user.dir") + "\n");
		sb.append("<End>\n");
		
		return sb.toString();
	}
	/**
	 * 获取线程状态
	 * @param state 线程状态
	 * @return
	 */
	public static int getThreadState(String state){
		int threadState = -1;
		// Names outside the map, null included, return -1.
		if(threadStatusMap.get(state)!=null){
			threadState = threadStatusMap.get(state);
		}else{
			log.warn("未定义的线程状态:"+state);
		}
		
		return threadState;
	}
}
