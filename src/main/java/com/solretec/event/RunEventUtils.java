/*
 * Logs lifecycle messages at info level: start success or failure, a running message optionally
 * tagged with a thread name, and a version banner. printVersion loads a class by name, creates it
 * through its no-argument constructor, casts it to BaseVersion and logs its toString.
 */
package com.solretec.event;

import com.solretec.pub.connector.version.BaseVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunEventUtils {

	protected static final Logger LOG = LoggerFactory.getLogger(RunEventUtils.class);

	public static void printStart(boolean success) {
		LOG.info("程序启动" + (success ? "成功" : "失败"));
	}

	public static void printStart() {
		printStart(true);
	}

	public static void printVersion(String versionClass) {
		BaseVersion ver = null;
		String print = null;
		try {
			// The three checked failures only print a stack trace to stderr and nothing is logged;
			// a class that is not a BaseVersion makes the cast throw ClassCastException out of
			// this method.
			ver = (BaseVersion) instanceClass(versionClass);
			print = getPrintVersion(ver);
			LOG.info(print);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the version object's own text, its toString.
	 */
	private static String getPrintVersion(BaseVersion ver) {
		StringBuilder bud = new StringBuilder();
		bud.append(ver);
		return bud.toString();
	}

	public static <T> void printVersion(Class<T> _class) {
		// Only the name is passed on, so the class is looked up again through Class.forName.
		printVersion(_class.getName());
	}

	public static void printRun(String threadName) {
		LOG.info("程序正常运行-" + threadName);
	}

	public static void printRun() {
		LOG.info("程序正常运行");
	}

	private static Object instanceClass(String _class)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class<?> aClass = Class.forName(_class);
		// Class.newInstance needs an accessible no-argument constructor and rethrows whatever that
		// constructor throws.
		return aClass.newInstance();
	}

}
