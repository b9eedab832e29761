/*
 * Runs the monitor with JMS off and the shipped log4j config, feeds it one input of each status,
 * statistic and event kind, and then polls the log files until each expected record appears.
 * Periods are 1 s, so status reports repeat. The statistic check waits a further 2.5 s and
 * confirms that a put statistic line was written exactly once.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solretec.event.DBEventCause;
import com.solretec.event.EventStep;
import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FileChannelTest {

	@Test
	public void recordsReachTheirLogs() throws Exception {
		// Empties log/ first, so the checks see only this run's output.
		TestConf.shippedLogging();
		String[] f = TestConf.write(new File("."), "file", false, "tcp://127.0.0.1:1", 1, true);
		WaitMonitor.getInstance(f[0], f[1], "file");
		WaitMonitor.startStatus(1);
		WaitMonitor.addThread(Thread.currentThread());
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		WaitMonitor.addContainer("list", list);
		WaitMonitor.modAmount("vo", 3);
		WaitMonitor.setLockStatus("lock", 2);
		// Only a time, a period and three values are passed; the type 6 in the expected line comes
		// from the method itself.
		WaitMonitor.putPMAdapter(2024010100, 3600, 6, 5, 1);
		// Alarm statistics take fifteen values and a flag; the expected line has type 5, values 1
		// to 15 and 是否新增:0.
		WaitMonitor.putAlarmAdapter(2024010100, 900, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, true);
		WaitMonitor.printEvent(EventStep.REPORT, DBEventCause.DB_CONNECTION_FAILED, "db down");

		for (String text : new String[] { "@#基线名称:基线程序名称@#基线版本:2.0.0.0@#", "@#启动状态:1@#程序名称:testIdentifier#@#",
				"@#线程名称:java.lang.Thread@main;线程状态:", "@#值对象类名称:vo;值对象个数:3@#", "@#队列名称:list;队列长度:2@#",
				"@#锁名称:lock;锁状态:2@#", "@#启动内存:" }) {
			String run = TestConf.await("log/run.log", text);
			assertTrue(run, run.contains(text));
		}
		// The version log's file name depends on the detected operating system.
		String version = Tools.systemType == 1 ? "log/version_linux.log" : "log/version_windows.log";
		assertTrue(TestConf.await(version, "基线版本:2.0.0.0").contains("网管名称:app@#"));
		assertTrue(TestConf.await("log/event.log", "事件编码:2100300").contains("事件描述:db down@#"));

		String pm = "统计时间:2024010100;统计周期:3600;指标类型:6;统计值:6,5,1;是否新增:1";
		TestConf.await("log/statistic.log", pm);
		// Waits past two more 1 s statistic periods and then requires the first and last
		// occurrence of the line to coincide, so a statistic that has been sent is not written
		// again.
		Thread.sleep(2500);
		String stat = TestConf.await("log/statistic.log", pm);
		assertEquals(stat, stat.indexOf(pm), stat.lastIndexOf(pm));
		// Type 2 was never put, so no line for it may appear.
		assertEquals(stat, -1, stat.indexOf("指标类型:2;"));
		assertTrue(stat, stat.contains("统计周期:900;指标类型:5;统计值:1,2,3,4,5,6,7,8,9,10,11,12,13,14,15;是否新增:0"));
	}
}
