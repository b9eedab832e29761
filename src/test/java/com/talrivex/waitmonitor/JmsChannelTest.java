/*
 * Drives the JMS channel against an embedded broker. Reports must arrive on the report queue, and
 * an exit command on the command topic must call terminateProc and be answered on the queue with
 * an ExitProcRet reply. Here the host first loads both config files into a shared config space
 * named host, and WaitMonitor is started by that name alone. A second command comes from
 * TopicPublisher, so terminateProc runs twice in total.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solretec.event.EventStep;
import com.solretec.event.EventUtils;
import com.solretec.event.SocketEventCause;
import com.solretec.pub.conf2.MultipleUtilityConf;
import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.test.TopicPublisher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.Test;

public class JmsChannelTest {

	/**
	 * Counts terminateProc calls instead of ending the process; the counter is atomic because the
	 * test thread reads it.
	 */
	static class Processor extends BaseCmdProcessor {
		final AtomicInteger terminated = new AtomicInteger();

		@Override
		protected void terminateProc() {
			terminated.incrementAndGet();
		}
	}

	@Test
	public void reportsAndCommandsOverJms() throws Exception {
		BrokerService broker = new BrokerService();
		String url = TestConf.broker(broker, 0);
		MessageConsumer queue = TestConf.queue(url);
		List<String> got = new ArrayList<String>();

		// the host loads the space, then starts the module on it
		String[] f = TestConf.write(new File("."), "jms", true, url, 1, true);
		MultipleUtilityConf space = new MultipleUtilityConf("host");
		space.addXMLFile(f[1]);
		space.addXMLFile(f[0]);
		WaitMonitor.getInstance("host");
		// Expected on the queue as type 3 with values 9,8,1 and 是否新增:1.
		WaitMonitor.putPMCollect(2024010100, 300, 9, 8, 1);
		WaitMonitor.printEvent(EventStep.REPORT, SocketEventCause.SOCKET_HB_LOST, "心跳丢失");

		for (String text : new String[] { "@#基线名称:基线程序名称@#基线版本:2.0.0.0@#", "@#启动内存:",
				"统计周期:300;指标类型:3;统计值:9,8,1;是否新增:1", "@#事件编码:"
						+ EventUtils.createEventNo(SocketEventCause.SOCKET_HB_LOST) + "@#事件原因:心跳异常@#事件描述:心跳丢失@#" }) {
			String all = TestConf.receive(queue, got, text, 1);
			assertTrue(all, all.contains(text));
		}

		Processor processor = new Processor();
		processor.setDaemon(true);
		processor.start();
		// The command topic has the report queue's name with its final C changed to W.
		ActiveMQTopic commands = new ActiveMQTopic("192.168.6.204W");
		// Polls for up to 10 s until the processor has subscribed; a message published to a topic
		// before any non-durable subscriber exists is not kept for it.
		for (int i = 0; i < 100 && broker.getDestination(commands).getConsumers().isEmpty(); i++) {
			Thread.sleep(100);
		}
		Connection conn = new ActiveMQConnectionFactory(url).createConnection();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The reply names the program identifier, not the ProcName that the command carried.
		session.createProducer(commands).send(session.createTextMessage("<ExitProc  ProcName=test><End>"));
		conn.close();
		String all = TestConf.receive(queue, got, "<ExitProcRet  ProcName=testIdentifier>\n<End>\n", 1);
		assertEquals(all, 1, processor.terminated.get());

		// Publishes one more exit command through the test publisher, which brings both the
		// replies and the terminate calls to 2.
		TopicPublisher.main(new String[] { url });
		all = TestConf.receive(queue, got, "<ExitProcRet  ProcName=testIdentifier>", 2);
		assertEquals(all, 2, processor.terminated.get());
		broker.stop();
	}
}
