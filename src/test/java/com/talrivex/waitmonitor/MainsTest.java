/*
 * Runs several classes' main methods with System.out captured and checks what they print. It also
 * checks that the identifier can come from a -D option placed at the very end of start.sh.
 * System.out and user.dir are each changed inside a try block and restored in finally.
 */
package com.talrivex.waitmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solretec.event.judge.JudgeEvent;
import com.solretec.event.judge.impl.RegexJudge;
import com.solretec.event.utils.XMLUtils;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.util.Tools;
import com.talrivex.waitmonitor.version.Version;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class MainsTest {

	/**
	 * Swaps System.out for a UTF-8 buffer while main runs and restores it even if main throws;
	 * returns what was printed.
	 */
	private static String out(Runnable main) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void versionPrintedWhenAsked() throws Exception {
		// Without -version, nothing is printed.
		assertEquals("", out(() -> Version.main(new String[0])));
		String v = out(() -> Version.main(new String[] { "-version" }));
		assertTrue(v, v.contains("基线程序名称") && v.contains("2.0.0.0") && v.contains("V1.0.0.1") && v.contains("王五"));
	}

	@Test
	public void startScriptOptionMayEndTheLine() throws Exception {
		File dir = new File("script").getAbsoluteFile();
		String[] f = TestConf.write(dir, "script", false, "tcp://127.0.0.1:1", 60, false);
		// The option -Dmon1 ends the line with nothing after it, which is the case under test.
		Files.write(new File(dir, "start.sh").toPath(), "java -cp x.jar -Dmon1".getBytes("UTF-8"));
		String userDir = System.getProperty("user.dir");
		// Points user.dir at dir, where start.sh was written; it is restored in finally so other
		// tests keep the real working directory.
		System.setProperty("user.dir", dir.getPath());
		try {
			assertEquals("mon1", Config.getInstance(f[0], f[1], "script").getIdentifier());
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}

	@Test
	public void smallMainsAsWritten() throws Exception {
		// Tools prints a 14-digit timestamp followed by a line end.
		assertTrue(out(() -> Tools.main(null)).matches("\\d{14}\\s+"));
		assertTrue(out(() -> JudgeEvent.main(null)).trim().endsWith("conf/JudgeEvent.xml"));
		// RegexJudge prints seven true lines; carriage returns are stripped so the comparison also
		// holds on Windows.
		assertEquals("true\ntrue\ntrue\ntrue\ntrue\ntrue\ntrue\n", out(() -> RegexJudge.main(null)).replace("\r", ""));
		// XMLUtils.main only has to finish; any exception it throws becomes a test failure.
		out(() -> {
			try {
				XMLUtils.main(null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
