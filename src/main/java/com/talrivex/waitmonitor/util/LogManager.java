/*
 * Writes log4j messages into per-day, per-thread files by repointing one shared FileAppender
 * before each write. Each method formats today's date and ensures log/<date> exists. It then
 * points the appender at Infc<thread name> with a .log or .exception suffix, reopens it and logs
 * at info level. Everything runs under a lock on the shared logger, so one thread's file switch
 * and write cannot interleave with another's. That lock also serializes use of the shared date
 * format.
 */
package com.talrivex.waitmonitor.util;

import com.talrivex.utility.log.LoggerFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

public class LogManager {
	private static Logger log = LoggerFactory.getLogger("logger");// 生成一个日志Logger
	/**
	 * The logger must have an appender named "appender", and it must be a FileAppender, or this
	 * cast fails when the class loads.
	 */
	private static FileAppender fappender = (FileAppender) log.getAppender("appender");
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 日志信息记录
	 */
	public static void logger(String info) {
		try {
			synchronized (log) {
				//根据日期建立文件夹
				String currentDay = sdf.format(new Date());
				File file = new File("log/" + currentDay);
				// mkdir creates only the day folder, so the log directory must already exist, and
				// the folder already existing is harmless.
				file.mkdir();
				//按照线程名记录日志
				String threadName = Thread.currentThread().getName();
				fappender
						.setFile("log/" + currentDay + "/Infc" + threadName + ".log");
				// activateOptions reopens the appender on the new file, and without it the message
				// would still go to the previous thread's file.
				fappender.activateOptions();
				log.info(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void exceptionLogger(String info, Exception e) {
		try {
			synchronized (log) {
				//根据日期建立文件夹
				String currentDay = sdf.format(new Date());
				File file = new File("log/" + currentDay);
				file.mkdir();
				//按照线程名记录日志
				String threadName = Thread.currentThread().getName();
				fappender
						.setFile("log/" + currentDay + "/Infc" + threadName + ".exception");
				fappender.activateOptions();
				// The exception is passed to log4j so that its stack trace is written after the
				// message.
				log.info(info, e);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void exceptionLogger(String info) {
		try {
			synchronized (log) {
				//根据日期建立文件夹
				String currentDay = sdf.format(new Date());
				File file = new File("log/" + currentDay);
				file.mkdir();
				//按照线程名记录日志
				String threadName = Thread.currentThread().getName();
				fappender
						.setFile("log/" + currentDay + "/Infc" + threadName + ".exception");
				fappender.activateOptions();
				log.info(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
