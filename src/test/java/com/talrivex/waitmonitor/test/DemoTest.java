/*
 * Runs the demo's main end to end. The test copies the shipped configuration into a local conf
 * folder, with JMS turned off and both periods set to 1. It starts main on a daemon thread and
 * then waits for the expected lines to appear in the run, statistic and event logs.
 */
package com.talrivex.waitmonitor.test;

import static org.junit.Assert.assertTrue;

import com.talrivex.waitmonitor.TestConf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DemoTest {

	@org.junit.Test
	public void demoRegistersAndReports() throws Exception {
		// The shipped conf folder is found under the basedir property, or under ../.. when that
		// property is not set.
		File shipped = new File(System.getProperty("basedir", "../.."), "conf");
		new File("conf").mkdirs();
		Files.copy(new File(shipped, "waitmonitor_app_conf.xml").toPath(), new File("conf/waitmonitor_app_conf.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The regex sets any numeric perfPeriod or statisticPeriod to 1: for example
		// "<perfPeriod>300<" becomes "<perfPeriod>1<", and $1 keeps the tag name.
		String cfg = new String(Files.readAllBytes(new File(shipped, "waitmonitor_conf.xml").toPath()), StandardCharsets.UTF_8)
				.replace("<useJMS>true</useJMS>", "<useJMS>false</useJMS>")
				.replaceAll("<(perfPeriod|statisticPeriod)>\\d+<", "<$1>1<");
		Files.write(new File("conf/waitmonitor_conf.xml").toPath(), cfg.getBytes(StandardCharsets.UTF_8));
		TestConf.shippedLogging();

		Thread demo = new Thread(() -> Test.main(new String[0]), "demo");
		// Daemon, so a main that never returns cannot keep the JVM alive after the test ends.
		demo.setDaemon(true);
		demo.start();

		for (String text : new String[] { "锁名称:Test@@o1@Test@@main@1;锁状态:2", "@list@链表;队列长度:2",
				"@map@映射表;队列长度:2", "值对象类名称:" + Test.class.getName() + ";值对象个数:1",
				"线程名称:" + Test.class.getName() + "$MsgSenderTest@", "@#实例名称:waitmonitor@#" }) {
			// Each text is awaited in run.log in turn, and the log content becomes the failure
			// message.
			String run = TestConf.await("log/run.log", text);
			assertTrue(run, run.contains(text));
		}
		// The wait key is the value part only, but the whole record is then checked.
		assertTrue(TestConf.await("log/statistic.log", "统计值:6,6,6").contains(
				"统计时间:2013120616;统计周期:1;指标类型:6;统计值:6,6,6;是否新增:1"));
		assertTrue(TestConf.await("log/event.log", "Title:数据库事件").contains("Info:数据库异常"));
	}
}
