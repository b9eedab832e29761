/*
 * Checks that messages failing while the broker is down are kept and resent once a new broker
 * listens on the same port. The broker is stopped right after the monitor connects, and two events
 * are printed during the outage. A log appender counts reconnect attempts for the second event.
 * After the restart, a third event and a start status are sent, and the queue must then hold all
 * three events.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solretec.event.DBEventCause;
import com.solretec.event.EventStep;
import com.solretec.sysself.waitmonitor.WaitMonitor;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.jms.MessageConsumer;

import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class JmsResendTest {

	@Test
	public void failedSendsKeptAndResentAfterReconnecting() throws Exception {
		BrokerService broker = new BrokerService();
		String url = TestConf.broker(broker, 0);
		// 3600 s periods keep periodic reports from reaching the queue during the test.
		String[] f = TestConf.write(new File("."), "resend", true, url, 3600, true);
		WaitMonitor.getInstance(f[0], f[1], "resend");
		broker.stop();
		broker.waitUntilStopped();

		WaitMonitor.printEvent(EventStep.REPORT, DBEventCause.DB_OPERATION_FAILED, "kept");
		// the backlog and the new message fail together: one reconnect cycle, not one each
		StringWriter log = new StringWriter();
		// Attached after the first failed send, so only the reconnect lines of the second send are
		// counted.
		Logger.getLogger(MsgSender.class.getName()).addAppender(new WriterAppender(new SimpleLayout(), log));
		WaitMonitor.printEvent(EventStep.REPORT, DBEventCause.DB_OPERATION_FAILED, "kept2");
		// Splitting on the phrase gives one more piece than there are matches, hence the minus
		// one.
		assertEquals(log.toString(), 1, log.toString().split("重新初始化次数").length - 1);
		broker = new BrokerService();
		// Reuses the first broker's port, parsed from the end of the URL, so the URL the monitor
		// already holds reaches the new broker.
		TestConf.broker(broker, Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
		WaitMonitor.printEvent(EventStep.REPORT, DBEventCause.DB_OPERATION_FAILED, "after");
		WaitMonitor.startStatus(1);

		MessageConsumer queue = TestConf.queue(url);
		List<String> got = new ArrayList<String>();
		// Waits for the start status first, then keeps reading until the backlog event arrives.
		TestConf.receive(queue, got, "@#启动状态:1@#", 1);
		String all = TestConf.receive(queue, got, "事件描述:kept@#", 1);
		assertTrue(all, all.contains("事件描述:after@#"));
		assertTrue(all, all.contains("事件描述:kept@#"));
		assertTrue(all, all.contains("事件描述:kept2@#"));
		broker.stop();
	}
}
