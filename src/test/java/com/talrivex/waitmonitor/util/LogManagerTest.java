/*
 * Checks LogManager's per-thread daily files. A thread named T1 logs a message and an exception,
 * and the test expects them in log/<yyyy-MM-dd>/InfcT1.log and InfcT1.exception.
 */
package com.talrivex.waitmonitor.util;

import static org.junit.Assert.assertTrue;

import com.talrivex.waitmonitor.TestConf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LogManagerTest {

	@Test
	public void dailyLogPerThread() throws Exception {
		TestConf.shippedLogging();
		Thread t = new Thread(() -> {
			LogManager.logger("第一条");
			LogManager.exceptionLogger("出错了", new IllegalStateException("boom"));
		}, "T1");
		t.start();
		// join makes sure both calls have been issued before the files are polled.
		t.join();
		String day = "log/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/InfcT1";
		assertTrue(TestConf.await(day + ".log", "第一条").contains("第一条"));
		String ex = TestConf.await(day + ".exception", "boom");
		// The expected layout is the message, a newline, the exception's toString, a newline, and
		// then tab-prefixed stack frames.
		assertTrue(ex, ex.contains("出错了\njava.lang.IllegalStateException: boom\n\tat "));
	}
}
