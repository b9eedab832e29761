package com.talrivex.waitmonitor;

import com.talrivex.waitmonitor.messagedeal.IMessageDeal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.log4j.PropertyConfigurator;

/**
 * Test helper: writes the module's two config files, loads the shipped log4j setup, waits for
 * text, and collects what the module sends.
 */
public final class TestConf {

	/** Report queue; the command topic is the same name with C turned to W. */
	public static final String THEME = "192.168.6.204C";

	private TestConf() {
	}

	/**
	 * Writes &lt;name&gt;_conf.xml and &lt;name&gt;_app_conf.xml under dir.
	 * 
	 * @return {cfgFile, appFile}
	 */
	public static String[] write(File dir, String name, boolean useJMS, String url, int period, boolean hbExit)
			throws IOException {
		// mkdirs tolerates an existing directory.
		dir.mkdirs();
		String app = "<config><base name=\"waitmonitor_appInfo\"><processType>2</processType><type>1</type>"
				+ "<appName>app</appName><appDomain>1020002</appDomain><appSpec>6</appSpec>"
				+ "<appManufacturer>3</appManufacturer><appVersion>1.0.0.0</appVersion></base></config>";
		// period sets both perfPeriod and statisticPeriod; hbExit becomes hbExceptionExit.
		String cfg = "<config><base name=\"waitmonitor_confParam\"><useJMS>" + useJMS
				+ "</useJMS><processObjName>obj</processObjName></base><base name=\"waitmonitor_appParam\"><perfPeriod>"
				+ period + "</perfPeriod><statisticPeriod>" + period + "</statisticPeriod><hbExceptionExit>" + hbExit
				+ "</hbExceptionExit><versionClass>com.talrivex.waitmonitor.version.Version</versionClass></base>"
				+ "<base name=\"waitmonitor_jmsParam\"><msgLifeCycle>600</msgLifeCycle><initNum>1</initNum>"
				+ "<sleepTime>1</sleepTime></base><jms name=\"waitMonitor_jms\"><url>" + url + "</url><sendTheme>"
				+ THEME + "</sendTheme><user>monitor</user><password>secret</password></jms></config>";
		File cfgFile = new File(dir, name + "_conf.xml");
		File appFile = new File(dir, name + "_app_conf.xml");
		Files.write(cfgFile.toPath(), cfg.getBytes(StandardCharsets.UTF_8));
		Files.write(appFile.toPath(), app.getBytes(StandardCharsets.UTF_8));
		// {cfg, app} matches the argument order of getInstance(cfg, app, name).
		return new String[] { cfgFile.getPath(), appFile.getPath() };
	}

	/** Loads the shipped conf/log4j.properties; its log/ files start empty. */
	public static void shippedLogging() throws IOException {
		File log = new File("log");
		if (log.isDirectory()) {
			// Reverse order puts deeper paths first, so files and subfolders are deleted before
			// their parents. For example, log/a/b.log sorts after log/a, so it is deleted first.
			Files.walk(log.toPath()).sorted((a, b) -> b.compareTo(a)).map(java.nio.file.Path::toFile)
					.forEach(File::delete);
		}
		// Surefire sets basedir. The fallback assumes the working directory sits two levels below
		// the project.
		PropertyConfigurator.configure(System.getProperty("basedir", "../..") + "/conf/log4j.properties");
	}

	/** Waits up to 20 s until the file holds the text; returns the file's content. */
	public static String await(String file, String text) throws Exception {
		String content = "";
		// 200 polls of 100 ms give 20 s. A missing file reads as empty. The last content is
		// returned even on timeout, so the caller's assertion shows it.
		for (int i = 0; i < 200 && !content.contains(text); i++) {
			Thread.sleep(100);
			File f = new File(file);
			content = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		}
		return content;
	}

	/** Starts a non-persistent broker on 127.0.0.1 (port 0: a free one); returns its URL. */
	public static String broker(BrokerService broker, int port) throws Exception {
		broker.setPersistent(false);
		// No JMX and no shutdown hook; the tests stop the broker themselves. Non-persistent, so
		// nothing is left on disk.
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.addConnector("tcp://127.0.0.1:" + port);
		broker.start();
		broker.waitUntilStarted();
		// With port 0 the real port is read back from the connector.
		return "tcp://127.0.0.1:" + broker.getTransportConnectors().get(0).getConnectUri().getPort();
	}

	/** A consumer of the report queue. */
	public static MessageConsumer queue(String url) throws JMSException {
		Connection conn = new ActiveMQConnectionFactory(url).createConnection();
		// Without start the consumer never receives anything.
		conn.start();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		return session.createConsumer(session.createQueue(THEME));
	}

	/** Reads the queue into got until n messages hold the text (30 s at most); returns got joined. */
	public static String receive(MessageConsumer queue, List<String> got, String text, int n) throws JMSException {
		long end = System.currentTimeMillis() + 30000;
		// Messages already in got count too, so calls sharing one list take n as a running total.
		// A receive that times out returns null, which is not added.
		while (count(got, text) < n && System.currentTimeMillis() < end) {
			Message m = queue.receive(200);
			if (m instanceof TextMessage) {
				got.add(((TextMessage) m).getText());
			}
		}
		return String.join("\n", got);
	}

	public static int count(List<String> list, String text) {
		int n = 0;
		for (String s : list) {
			if (s.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** Collects every message with its kind. */
	public static class Capture implements IMessageDeal {

		/**
		 * Copy-on-write, since the sender may add from another thread while the test reads the
		 * list.
		 */
		public final List<String> sent = new CopyOnWriteArrayList<String>();

		@Override
		public boolean sendData(String msg, int iFlag) {
			sent.add(iFlag + "|" + msg);
			return true;
		}

		public String last() {
			// Throws if nothing was sent.
			return sent.get(sent.size() - 1);
		}
	}
}
