/*
 * Static helpers for the monitor: a static initializer sets the OS type and fills a thread-state
 * code table, and a shared synchronized formatter backs time normalization. Other helpers reformat
 * compact timestamps, floor times to a statistics period and read fields reflectively. getVersion
 * assembles a VersionInfo from Config values, falling back to fields read through getFiledValue
 * from a configured class, and converts numeric settings with strToInt.
 */
package com.talrivex.waitmonitor.util;

import com.talrivex.waitmonitor.bean.VersionInfo;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tools {
	private static Logger log = LoggerFactory.getLogger(Tools.class.getName());
	/**
	 * 系统类型标识 1- linux/unix 2-Windows
	 */
	public static int systemType = 1;
	/**
	 * Shared SimpleDateFormat; format and parse are synchronized, so concurrent callers such as
	 * getClockTime do not corrupt each other.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
		// DateFormat.format(Date) and parse(String) delegate to these three- and two-argument
		// overloads, so locking them also covers the one-argument calls made in getClockTime.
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
	 * Maps Thread.State names to codes 101–106; filled once in the static block and only read
	 * afterwards.
	 */
	public static HashMap<String, Integer> threadStatusMap = new HashMap<String, Integer>();
	static {
		try {
			// Any os.name containing "Windows" sets systemType to 2. If the property is missing,
			// indexOf throws NullPointerException, which is caught and logged, leaving the default
			// 1.
			String osName = System.getProperty("os.name");
			if (osName.indexOf("Windows") != -1) {
				systemType = 2;
			}
		} catch (RuntimeException e) {
			log.error("自动判断系统类型错误！！！", e);
		}

		threadStatusMap.put("BLOCKED", 101); // 阻塞
		threadStatusMap.put("NEW", 102); // 新建
		threadStatusMap.put("RUNNABLE", 103); // 可运行
		threadStatusMap.put("TERMINATED", 104); // 已结束
		threadStatusMap.put("TIMED_WAITING", 105); // 计时等待
		threadStatusMap.put("WAITING", 106); // 等待
	}

	/**
	 * 日期转换
	 */
	public static String convertTime(String srcTime) {
		// Expects at least 14 characters laid out as yyyyMMddHHmmss and inserts separators to give
		// yyyy-MM-dd HH:mm:ss; shorter input throws StringIndexOutOfBoundsException, while null
		// yields the epoch string.
		String result = "1970-01-01 00:00:00";
		if (srcTime != null) {
			result = srcTime.substring(0, 4) + "-";
			result += srcTime.substring(4, 6) + "-";
			result += srcTime.substring(6, 8) + " ";
			result += srcTime.substring(8, 10) + ":";
			result += srcTime.substring(10, 12) + ":";
			result += srcTime.substring(12, 14);
		}
		return result;
	}

	public static String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * 根据指标的统计周期，获取指标的时钟时间
	 */
	public static String getClockTime(String time, int periodType) {
		// periodType is in seconds: 86400, 3600, 900 and 300 are handled. Any other value is
		// logged and returns the epoch string.
		String result = "1970-01-01 00:00:00";
		int min = 0;
		String strMin = "00";
		log.debug("处理前的时间为:" + time);
		try {
			// Parsing and reformatting normalizes the input to yyyy-MM-dd HH:mm:ss, so the fixed
			// substring offsets below hold; unparsable text falls back to the current time.
			time = sdf.format(sdf.parse(time));
		} catch (ParseException e) {
			log.error("非法时间:" + time);
			time = sdf.format(new Date());
		}

		// Offset 11 keeps "yyyy-MM-dd " including the space, offset 14 keeps up to "HH:", and
		// characters 14–16 are the minutes.
		if (periodType == 24 * 3600) {
			result = time.substring(0, 11) + "00:00:00";
		} else if (periodType == 3600) {
			result = time.substring(0, 14) + "00:00";
		} else if (periodType == 15 * 60) {
			min = Integer.parseInt(time.substring(14, 16));
			// Integer division floors to the period start: minute 37 gives 30 here and 35 for the
			// 5-minute case, and minute 7 gives 0, padded to "00", or 5, padded to "05".
			min = (min / 15) * 15;

			if (min < 10) {
				strMin = "0" + min;
			} else {
				strMin = "" + min;
			}
			result = time.substring(0, 14) + strMin + ":00";
		} else if (periodType == 5 * 60) {
			min = Integer.parseInt(time.substring(14, 16));
			min = (min / 5) * 5;

			if (min < 10) {
				strMin = "0" + min;
			} else {
				strMin = "" + min;
			}
			result = time.substring(0, 14) + strMin + ":00";
		} else {
			log.warn("(" + Thread.currentThread().getName() + ")未处理的周期类型！" + periodType);
		}
		return result;
	}

	/**
	 * 获取类实例/类名中的参数
	 */
	public static Object getFiledValue(Object o, String fieldName) {
		Object v = null;
		try {
			// A Class or a class-name String is replaced by a new instance built with the
			// no-argument constructor, so the value read is that field's initial value on a fresh
			// object. Instantiation failures are logged and o is left unchanged.
			if (o instanceof Class) {
				o = Class.forName(((Class) o).getName()).newInstance();
			}
			if (o instanceof String) {
				o = Class.forName((String) o).newInstance();
			}

		} catch (InstantiationException e) {
			log.error(Tools.getStackTrace(e));
		} catch (IllegalAccessException e) {
			log.error(Tools.getStackTrace(e));
		} catch (ClassNotFoundException e) {
			log.error(Tools.getStackTrace(e));
		}

		Field field = null;
		Class<?> cls = o.getClass();
		try {
			// Fields not declared in o's class are looked up on its superclasses and read from o
			// itself. The search stops at a class with no superclass, returning null.
			while (field == null) {
				try {
					field = cls.getDeclaredField(fieldName);
				} catch (NoSuchFieldException e) {
					cls = cls.getSuperclass();
					if (cls == null) {
						throw e;
					}
				}
			}
			// setAccessible lets private fields be read; the finally block resets it whenever a
			// field was found. Every caught failure returns null.
			field.setAccessible(true);
			v = field.get(o);
		} catch (SecurityException e) {
			log.error(Tools.getStackTrace(e));
		} catch (NoSuchFieldException e) {
			log.error(Tools.getStackTrace(e));
		} catch (IllegalArgumentException e) {
			log.error(Tools.getStackTrace(e));
		} catch (IllegalAccessException e) {
			log.error(Tools.getStackTrace(e));
		} finally {
			if (field != null)
				field.setAccessible(false);
		}

		return v;
	}

	public static VersionInfo getVersion() {
		VersionInfo vInfo = new VersionInfo();
		// versionCls is a class name, so each getFiledValue call below builds its own instance.
		// Non-empty Config values for name, domain, specialty and manufacturer override the class
		// fields, while procName and ver always come from the class.
		String versionCls = Config.getInstance().getVersionClass();
		String procName = (String) Tools.getFiledValue(versionCls, "procName");
		String processType = Config.getInstance().getProcessType();
		String type = Config.getInstance().getType();
		String appName = Config.getInstance().getAppName();
		if (appName == null || "".equals(appName)) {
			appName = (String) Tools.getFiledValue(versionCls, "appName");
		}
		String appDomain = Config.getInstance().getAppDomain();
		if (appDomain == null || "".equals(appDomain)) {
			appDomain = (String) Tools.getFiledValue(versionCls, "appDomain");
		}
		String appSpec = Config.getInstance().getAppSpec();
		if (appSpec == null || "".equals(appSpec)) {
			appSpec = (String) Tools.getFiledValue(versionCls, "appSpec");
		}
		String appManufacturer = Config.getInstance().getAppManufacturer();
		if (appManufacturer == null || "".equals(appManufacturer)) {
			appManufacturer = (String) Tools.getFiledValue(versionCls, "appManufacturer");
		}

		String appVersion = Config.getInstance().getAppVersion();
		String ver = (String) Tools.getFiledValue(versionCls, "ver");
		String cmd = Config.getInstance().getStartCmd();
		// A command ending in "sh", such as "start.sh", is recorded as "sh start.sh".
		if (cmd.endsWith("sh")) {
			cmd = "sh " + cmd;
		}
		String processObjName = Config.getInstance().getProcessObjName();

		vInfo.setRptTime(Tools.getCurrentTime());

		// strToInt maps null or non-numeric settings to 0.
		vInfo.setProcessType(Tools.strToInt(processType));
		vInfo.setType(Tools.strToInt(type));
		vInfo.setAppName(appName);
		vInfo.setAppDomain(Tools.strToInt(appDomain));
		vInfo.setAppSpec(Tools.strToInt(appSpec));
		vInfo.setAppManufacturer(Tools.strToInt(appManufacturer));
		vInfo.setAppVersion(appVersion);

		vInfo.setProcName(procName);
		vInfo.setVersion(ver);
		vInfo.setWaitMonitor(1);
		vInfo.setCommand(cmd);
		vInfo.setProcessObjName(processObjName);
		vInfo.setIdentifier(Config.getInstance().getIdentifier());
		vInfo.setRootDirectory(System.getProperties().getProperty("user.dir"));
		return vInfo;
	}

	/**
	 * Unknown or null state names return -1 after a warning.
	 */
	public static int getThreadState(String state) {
		int threadState = -1;
		if (Tools.threadStatusMap.get(state) != null) {
			threadState = Tools.threadStatusMap.get(state);
		} else {
			log.warn("未定义的线程状态:" + state);
		}
		return threadState;
	}

	public static String getCurrentTime(String format) {
		SimpleDateFormat sdFormat;
		// An invalid pattern or a null one throws a RuntimeException, which falls back to
		// yyyyMMddHHmmss. A new formatter is built per call, so sdf's lock is not involved.
		try {
			sdFormat = new SimpleDateFormat(format);
		} catch (RuntimeException e) {
			sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		}

		String str = sdFormat.format(new Date());
		return str;
	}

	public static String getCurrentTime() {
		return Tools.getCurrentTime("yyyyMMddHHmmss");
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both yield 0, logged at info level with an empty message.
	 */
	public static int strToInt(String str) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			log.info("", e);
		}
		return i;
	}

	/**
	 * 测试程序
	 */
	public static void main(String[] args) {
		String str = Tools.getCurrentTime();
		System.out.println(str);
	}
}
