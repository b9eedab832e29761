/*
 * Tests the event module with JMS turned off in the written config. It checks how thrown
 * exceptions are classified into event causes by the judge rules in the shipped config, how events
 * are formatted and handed to the monitor's message sink, and what the helpers return for
 * descriptions, codes, levels and log lines. setUp runs once before all tests: it loads a config,
 * points WaitMonitor.iMD at an in-memory capture, and attaches a log appender that writes into a
 * shared StringWriter. Later tests read both the captured messages and the accumulated log text.
 */
package com.solretec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solretec.event.judge.JudgeEvent;
import com.solretec.event.judge.JudgeEventBean;
import com.solretec.pub.connector.version.BaseVersion;
import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.TestConf;
import com.talrivex.waitmonitor.common.Config;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class EventsTest {

	/**
	 * Gives a version with a fixed toString, so the output of printVersion can be matched exactly
	 * in the log text.
	 */
	public static class TestVersion extends BaseVersion {
		@Override
		public String toString() {
			return "测试版本 V9.9";
		}
	}

	/**
	 * Becomes the monitor's message sink in setUp; tests read its last entry, which has the form
	 * "kind|text".
	 */
	private static final TestConf.Capture capture = new TestConf.Capture();

	/**
	 * Receives every message logged under com.solretec.event, one per line through the %m%n
	 * pattern. It is never cleared, so assertions use contains instead of equals.
	 */
	private static final StringWriter log = new StringWriter();

	@BeforeClass
	public static void setUp() throws Exception {
		// Writes configs with JMS off, an unreachable broker URL, a 60 s period and heartbeat exit
		// on; f[0] is the main config and f[1] the app config.
		String[] f = TestConf.write(new File("."), "event", false, "tcp://127.0.0.1:1", 60, true);
		Config.getInstance(f[0], f[1], "event");
		// This must come after Config is loaded; from here on, printEvent and clearEvent results
		// land in capture instead of being sent.
		WaitMonitor.iMD = capture;
		Logger.getLogger("com.solretec.event").addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
	}

	/**
	 * Judges an exception for an event type, then checks both the rule class that matched (a
	 * simple name under judge.impl) and the exact cause constant returned.
	 */
	private static void judged(String type, Throwable e, String judge, IfEvent expected) {
		JudgeEventBean jeb = EventUtils.judge(e, type);
		assertEquals("com.solretec.event.judge.impl." + judge, jeb.getDealClass());
		assertSame(expected, jeb.getEvn());
	}

	@Test
	public void throwableJudgedByShippedRules() {
		// Each case hits a different rule kind: exception class, a regex on the message, any of
		// several regexes, any of several keywords, a single keyword, and the OtherJudge fallback.
		judged("socket", new UnknownHostException("h"), "ExceptionJudge", SocketEventCause.SOCKET_NET_INVAILD);
		judged("db", new SQLException("JZ006: 捕获到 IO 例外:java.net.ConnectException: Connection refused: connect"),
				"RegexJudge", DBEventCause.DB_CONNECTION_FAILED);
		judged("db", new SQLException("Table 'A.B' doesn't exist"), "AnyRegexJudge", DBEventCause.DB_QUERY_FAILED);
		judged("socket", new IOException("Connection reset by peer"), "AnyKeyWordJudge",
				SocketEventCause.SOCKET_PORT_INVAILD);
		judged("alarm_adapter", new RuntimeException(" alarm could not send "), "KeyWordJudge",
				AlarmAdapterEventCause.ALARM_SEND_FAILED);
		judged("conf", new IllegalStateException("?"), "OtherJudge", ConfEventCause.OTHER);
		// An exception with no message under alarm_adapter also falls to OtherJudge, but it yields
		// CustomEventCause.OTHER, whereas conf yields its own type's OTHER.
		judged("alarm_adapter", new RuntimeException(), "OtherJudge", CustomEventCause.OTHER);
		// The core EventUtils returns the cause constant directly rather than a JudgeEventBean.
		assertSame(AnalyseEventCause.NUMBER_FORAMT_EXCEPTION,
				com.solretec.event.core.EventUtils.judgeEvent(new NumberFormatException("x"), "analyse"));
		// The judge rules path must resolve to an existing file.
		assertTrue(new File(JudgeEvent.getPath()).isFile());
	}

	@Test
	public void eventRecordsThroughTheFacade() {
		// Expected record: kind 2, a 14-digit timestamp, then the step, code 2100300, cause text,
		// description and program name, joined by @#.
		WaitMonitor.printEvent(EventStep.COLLECT, DBEventCause.DB_CONNECTION_FAILED, "连接中断");
		assertTrue(capture.last(), capture.last().matches("2\\|时间:\\d{14}@#事件环节:采集@#事件编码:2100300"
				+ "@#事件原因:数据库连接失败@#事件描述:连接中断@#程序名称:testIdentifier#@#"));
		// When a throwable is passed, its stack trace is appended to the description after a
		// newline.
		WaitMonitor.printEvent(EventStep.REPORT, DBEventCause.DB_QUERY_FAILED, "查询", new IllegalStateException("boom"));
		assertTrue(capture.last(), capture.last().contains("事件描述:查询\njava.lang.IllegalStateException: boom\n\tat "));
		// Given a type and an exception instead of a cause, the cause is judged first; a
		// SocketTimeoutException under socket becomes SOCKET_CMD_TIMEOUT.
		WaitMonitor.printEvent(EventStep.INTERFACE, "socket", new SocketTimeoutException("t"));
		assertTrue(capture.last(), capture.last().contains(
				"事件编码:" + EventUtils.createEventNo(SocketEventCause.SOCKET_CMD_TIMEOUT) + "@#事件原因:命令执行超时@#"));
		assertTrue(capture.last(), capture.last().contains("java.net.SocketTimeoutException: t\n\tat "));
		// With a CauseType, its text prefixes the judged cause text, joined by a hyphen.
		WaitMonitor.printEvent(EventStep.OTHER, "db", new SQLSyntaxErrorException("bad"), CauseType.QUERY_FAILED);
		assertTrue(capture.last(), capture.last().contains("@#事件原因:查询失败-数据库查询失败@#"));
		// The first four raw strings appear verbatim as step, code, cause and description.
		WaitMonitor.printEvent("s", "9", "c", "d", "e");
		assertTrue(capture.last(), capture.last().contains("@#事件环节:s@#事件编码:9@#事件原因:c@#事件描述:d@#程序名称:"));
		// A clear reuses the cause's code and cause text, with 清除 as the description.
		WaitMonitor.clearEvent(EventStep.ADAPTED, DBEventCause.DB_CONNECTION_FAILED);
		assertTrue(capture.last(), capture.last().contains("@#事件编码:2100300@#事件原因:数据库连接失败@#事件描述:清除@#"));
	}

	@Test
	public void helpersGiveTextCodesLevelsAndLogLines() throws Exception {
		// The helper uses full-width colons, unlike the captured records, which use ASCII colons;
		// 1100001 is the code produced for CUSTOM_URGENCY.
		String desc = EventUtils.getEventDesc(EventStep.COLLECT, CustomEventCause.CUSTOM_URGENCY, "x");
		assertEquals("@#事件环节：采集@#事件编码：1100001@#事件原因：自定义-紧急@#事件描述：x", desc);
		assertEquals(desc, com.solretec.event.core.EventUtils.getEventDesc(EventStep.COLLECT,
				CustomEventCause.CUSTOM_URGENCY, "x"));
		// The level is read from the code in the description. In these cases 1100001 gives 1 and
		// 2100300 gives 2, while a missing code, null or an empty code gives -1.
		assertEquals("1", EventUtils.getLevelForDesc(desc));
		assertEquals("-1", EventUtils.getLevelForDesc("事件编码："));
		assertEquals("-1", com.solretec.event.core.EventUtils.getLevelForDesc(null));
		assertEquals("2", EventUtils.getLevelForEventNo("2100300"));
		assertEquals("-1", com.solretec.event.core.EventUtils.getLevelForEventNo(""));
		// A clear description for CUSTOM_MINOR has level 3 and ends with 清除 instead of the
		// description passed in.
		String clear = com.solretec.event.core.ClearEventUtils.getEventDesc("s", CustomEventCause.CUSTOM_MINOR, "y");
		assertEquals("3", com.solretec.event.core.EventUtils.getLevelForDesc(clear));
		assertTrue(clear.endsWith("事件描述：清除"));
		assertTrue(ClearEventUtils.getEventDesc("s", DBEventCause.DB_QUERY_FAILED, "y").endsWith("事件描述：清除"));
		// Resolves a fully qualified enum constant name to that same constant instance.
		assertSame(SocketEventCause.OTHER, EventUtils.instanceEvent("com.solretec.event.SocketEventCause.OTHER"));

		// These calls write to the log rather than to capture; their lines are checked in the log
		// text below.
		EventUtils.printEvent(EventStep.REPORT, DBEventCause.DB_OPERATION_FAILED, "logged");
		RunEventUtils.printStart();
		com.solretec.event.core.RunEventUtils.printRun("t1");
		// Both overloads, one taking the class and one taking the class name, log the version's
		// toString.
		RunEventUtils.printVersion(TestVersion.class);
		com.solretec.event.core.RunEventUtils.printVersion(TestVersion.class.getName());
		String text = log.toString();
		assertTrue(text, text.contains("事件编码：4100100@#事件原因：数据库操作失败@#事件描述：logged\n"));
		// The start line, the run line and both version lines must appear consecutively in this
		// order.
		assertTrue(text, text.contains("程序启动成功\n程序正常运行-t1\n测试版本 V9.9\n测试版本 V9.9\n"));
	}
}
