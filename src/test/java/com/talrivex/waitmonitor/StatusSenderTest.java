/*
 * Calls StatusSender.run directly with an in-memory capture, so a status report is built from the
 * registered threads, containers, value objects and locks without a timer or broker. Config is
 * loaded once before all tests. Registrations in WaitMonitor are global, so each test removes what
 * it added to keep later reports clean. Also checks record formatting for empty entry lists and
 * the JMS login read from config.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.base.BaseContainerFinder;
import com.talrivex.waitmonitor.base.BaseThread;
import com.talrivex.waitmonitor.base.BaseValueObj;
import com.talrivex.waitmonitor.bean.ContainerInfo;
import com.talrivex.waitmonitor.bean.LockInfo;
import com.talrivex.waitmonitor.bean.StatisticInfo;
import com.talrivex.waitmonitor.bean.ThreadInfo;
import com.talrivex.waitmonitor.bean.ValueObjInfo;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.manager.ContainerMgr;
import com.talrivex.waitmonitor.util.KTHashMap;
import com.talrivex.waitmonitor.util.KTLinkedList;
import com.talrivex.waitmonitor.util.PrintFormatUtils;
import com.talrivex.waitmonitor.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

public class StatusSenderTest {

	/**
	 * A monitored thread whose cycle and heartbeat text are set directly. beat replaces the
	 * heartbeat, and run blocks until stop is counted down.
	 */
	static class Worker extends BaseThread {
		final CountDownLatch stop = new CountDownLatch(1);

		/**
		 * Constructing it is enough to register it, which is why the first test reports and
		 * removes w1 without starting or adding it.
		 */
		Worker(String name, int cycle, String hb) {
			setName(name);
			setDaemon(true);
			cycleTime = cycle;
			hbTime = hb;
		}

		void beat(String hb) {
			hbTime = hb;
		}

		@Override
		public void run() {
			try {
				stop.await();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * After ContainerMgr.addKTContainer, its static list and its instance map are found as
	 * containers; each new instance adds one more item to the shared static list.
	 */
	public static class Finder extends BaseContainerFinder {
		public static KTLinkedList<String> shared = new KTLinkedList<String>();
		private KTHashMap<String, String> own = new KTHashMap<String, String>();

		public Finder() throws IllegalAccessException {
			own.put("a", "b");
			shared.add("c");
		}
	}

	/**
	 * Each new instance counts toward this class's value-object count, which is why two
	 * constructions yield a count of 2.
	 */
	static class Vo extends BaseValueObj {
	}

	@BeforeClass
	public static void config() throws Exception {
		String[] f = TestConf.write(new File("."), "status", false, "tcp://127.0.0.1:1", 60, true);
		Config.getInstance(f[0], f[1], "status");
	}

	/**
	 * Clears earlier messages, runs one report cycle synchronously, and returns what that cycle
	 * sent, each message prefixed with its kind.
	 */
	private static String report(StatusSender s, TestConf.Capture c) {
		c.sent.clear();
		s.run();
		return String.join("\n", c.sent);
	}

	@Test
	public void reportReadsThreadFieldsAndSkipsEmptySections() {
		Worker w = new Worker("w1", 30, "2001-02-03 04:05:06");
		// Registered with null content, this container leaves the queue section out of the report
		// entirely.
		WaitMonitor.addContainer("q", null);
		WaitMonitor.modAmount("x", 10);
		TestConf.Capture c = new TestConf.Capture();
		String all = report(new StatusSender(c), c);
		WaitMonitor.removeThread(w);
		WaitMonitor.removeContainer("q");
		// The thread is named as class and thread name joined by @; 102 is the status reported for
		// this never-started thread.
		assertTrue(all, all.contains(Worker.class.getName() + "@w1;线程状态:102;上次心跳时间:2001-02-03 04:05:06"));
		assertTrue(all, all.contains("值对象类名称:x;值对象个数:10"));
		assertFalse(all, all.contains("队列名称"));
		// The last message is kind 1 and carries memory figures that must be positive.
		assertTrue(c.last(), c.last().matches("(?s)1\\|时间:\\d{14}@#启动内存:[1-9]\\d*;最大内存:[1-9].*"));
	}

	@Test
	public void stalledHeartbeatReportedOnceUntilItBeatsAgain() throws Exception {
		// A 1 s cycle with a heartbeat long past makes every report see this thread as stalled.
		Worker w = new Worker("w2", 1, "2001-02-03 04:05:06");
		w.start();
		Thread plain = new Thread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
			}
		}, "plain");
		plain.setDaemon(true);
		plain.start();
		WaitMonitor.addThread(plain);
		TestConf.Capture c = new TestConf.Capture();
		StatusSender s = new StatusSender(c);
		// This first cycle's output is cleared by the next report; across the following two cycles
		// the alert must appear exactly once.
		report(s, c);
		String all = report(s, c) + report(s, c);
		assertEquals(all, all.indexOf("Title:线程连续2个周期没有心跳"), all.lastIndexOf("Title:线程连续2个周期没有心跳"));
		assertTrue(all, all.contains("2|<Event ProcName=testIdentifier>\nThrName:" + Worker.class.getName() + "@w2"));
		assertTrue(all, all.contains("Type:4004\n"));
		// A plain Thread has no heartbeat field, so it is reported with the epoch time.
		assertTrue(all, all.matches("(?s).*java\\.lang\\.Thread@plain;线程状态:10\\d;上次心跳时间:1970-01-01 00:00:00.*"));
		// hbExceptionCnt is static and shared; it is 1 while the stall lasts and drops back to 0
		// after a fresh beat.
		assertEquals(1, StatusSender.hbExceptionCnt.intValue());
		// A beat at the current time, formatted with Tools.sdf, ends the stall.
		w.beat(Tools.sdf.format(new Date()));
		report(s, c);
		assertEquals(0, StatusSender.hbExceptionCnt.intValue());
		WaitMonitor.removeThread(w);
		WaitMonitor.removeThread(plain);
		w.stop.countDown();
	}

	@Test
	public void baseClassesRegisterContainersAndCounts() throws Exception {
		Finder finder = new Finder();
		ContainerMgr.addKTContainer(finder);
		new Vo();
		new Vo();
		WaitMonitor.setLockStatus("L", 1);
		TestConf.Capture c = new TestConf.Capture();
		StatusSender s = new StatusSender(c);
		String all = report(s, c);
		// Static fields are named class@static@field@ and instance fields class@hashCode@field@;
		// each holds one item here.
		assertTrue(all, all.contains(Finder.class.getName() + "@static@shared@;队列长度:1"));
		assertTrue(all, all.contains(Finder.class.getName() + "@" + finder.hashCode() + "@own@;队列长度:1"));
		assertTrue(all, all.contains("值对象类名称:" + Vo.class.getName() + ";值对象个数:2"));
		assertTrue(all, all.contains("锁名称:L;锁状态:1"));
		// After removal, the finder and lock sections must be gone from the next report.
		ContainerMgr.removeKTContainer(finder);
		WaitMonitor.removeLock("L");
		all = report(s, c);
		assertFalse(all, all.contains("Finder@"));
		assertFalse(all, all.contains("锁名称"));
	}

	@Test
	public void emptyEntryListsStillGiveARecord() {
		// With empty lists, each formatter still yields the record frame with the program name;
		// time is null because it was never set.
		String empty = "时间:null@#@#程序名称:testIdentifier#@#";
		ThreadInfo t = new ThreadInfo();
		t.setInfoList(new ArrayList<>());
		assertEquals(empty, PrintFormatUtils.getThreadInfo(t));
		ValueObjInfo v = new ValueObjInfo();
		v.setInfoList(new ArrayList<>());
		assertEquals(empty, PrintFormatUtils.getValueObjInfo(v));
		ContainerInfo c = new ContainerInfo();
		c.setInfoList(new ArrayList<>());
		assertEquals(empty, PrintFormatUtils.getContainerInfo(c));
		LockInfo l = new LockInfo();
		l.setInfoList(new ArrayList<>());
		assertEquals(empty, PrintFormatUtils.getLockInfo(l));
		StatisticInfo s = new StatisticInfo();
		s.setInfoList(new ArrayList<>());
		assertEquals(empty, PrintFormatUtils.getStatisticInfo(s));
	}

	@Test
	public void configReadsJmsLogin() {
		// User and password come from the jms element written by TestConf.
		assertEquals("monitor", Config.getInstance().getJmsUser());
		assertEquals("secret", Config.getInstance().getJmsPassword());
	}
}
