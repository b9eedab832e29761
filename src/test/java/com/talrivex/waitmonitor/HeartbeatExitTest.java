/*
 * Starts a child JVM that runs main against an embedded broker, then reads the report queue. It
 * first waits for the missed-heartbeat alert, then for the child to exit with status 1, and then
 * for the exit alert. main registers a thread that has a 1 s cycle and never beats, plus a command
 * processor whose terminateProc only prints a marker, which the test then finds in the child's
 * output file.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.base.BaseThread;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.jms.MessageConsumer;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/**
 * A host process with a stalled live BaseThread and hbExceptionExit: the command processor's
 * once-a-minute check ends it with exit code 1.
 */
public class HeartbeatExitTest {

	/**
	 * Sleeps forever without updating its heartbeat; it is a daemon, so it does not keep the JVM
	 * alive by itself.
	 */
	static class Stalled extends BaseThread {
		Stalled() {
			cycleTime = 1;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
			}
		}
	}

	/** The host process. */
	public static void main(String[] args) throws Exception {
		// args[0] is the broker URL passed by the test; JMS and heartbeat exit are on, with a 1 s
		// period.
		String[] f = TestConf.write(new File("."), "hbexit", true, args[0], 1, true);
		WaitMonitor.getInstance(f[0], f[1], "hbexit");
		new Stalled().start();
		new BaseCmdProcessor() {
			@Override
			protected void terminateProc() {
				System.out.println("terminateProc called");
			}
		}.start();
		// Keeps main alive for three minutes; the test allows 150 s for the exit, so the exit has
		// to come from the monitor.
		Thread.sleep(TimeUnit.MINUTES.toMillis(3));
	}

	@Test
	public void stalledHeartbeatEndsTheProcess() throws Exception {
		BrokerService broker = new BrokerService();
		String url = TestConf.broker(broker, 0);
		File out = new File("hbexit.out");
		// Under Surefire the test class path is in its own property; otherwise the JVM's own class
		// path is used.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				HeartbeatExitTest.class.getName(), url).redirectErrorStream(true).redirectOutput(out).start();
		MessageConsumer queue = TestConf.queue(url);
		List<String> got = new ArrayList<String>();
		// Waits for one missed-heartbeat alert before checking the exit.
		TestConf.receive(queue, got, "Title:线程连续2个周期没有心跳", 1);
		assertTrue(host.waitFor(150, TimeUnit.SECONDS));
		assertEquals(1, host.exitValue());
		assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("terminateProc called"));
		String all = TestConf.receive(queue, got, "Title:心跳异常，程序退出", 1);
		// Over the whole run the alert is counted once, even though the thread stayed stalled
		// throughout.
		assertEquals(all, 1, TestConf.count(got, "Title:线程连续2个周期没有心跳"));
		assertTrue(all, all.contains("Title:心跳异常，程序退出"));
		broker.stop();
	}
}
