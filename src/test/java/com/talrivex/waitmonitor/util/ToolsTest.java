/*
 * Checks the Tools helpers: time reformatting, number and thread-state parsing, reflective field
 * reads, and rounding a time down to the start of its period. The last part also runs the rounding
 * from four threads, because they share one formatter.
 */
package com.talrivex.waitmonitor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ToolsTest {

	/**
	 * Beat declares a protected field with an initial value, and SubBeat only inherits it, so the
	 * tests can check that field lookup also reaches a superclass.
	 */
	static class Beat extends Thread {
		protected String hbTime = "2024-01-02 03:04:05";
	}

	static class SubBeat extends Beat {
	}

	@Test
	public void timeAndFieldHelpers() {
		// A 14-digit yyyyMMddHHmmss string gets dashes and colons, and null gives the epoch
		// string.
		assertEquals("2024-01-02 03:04:05", Tools.convertTime("20240102030405"));
		assertEquals("1970-01-01 00:00:00", Tools.convertTime(null));
		assertTrue(Tools.getCurrentTime().matches("\\d{14}"));
		assertTrue(Tools.getCurrentTime("yyyy-MM-dd").matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals(12, Tools.strToInt("12"));
		// Non-numeric text gives 0.
		assertEquals(0, Tools.strToInt("x"));
		assertEquals(103, Tools.getThreadState("RUNNABLE"));
		// Any name outside the mapped states gives -1.
		assertEquals(-1, Tools.getThreadState("OTHER"));
		Beat beat = new Beat();
		beat.hbTime = "2025-05-05 05:05:05";
		assertEquals("2025-05-05 05:05:05", Tools.getFiledValue(beat, "hbTime"));
		// Given a class name, the test expects the field's initial value, not the value just set
		// on beat.
		assertEquals("2024-01-02 03:04:05", Tools.getFiledValue(Beat.class.getName(), "hbTime"));
		SubBeat sub = new SubBeat();
		sub.hbTime = "2026-06-06 06:06:06";
		assertEquals("2026-06-06 06:06:06", Tools.getFiledValue(sub, "hbTime"));
		// A missing field gives null.
		assertEquals(null, Tools.getFiledValue(sub, "noSuchField"));
	}

	@Test
	public void clockTimeRoundsToPeriodStart() throws Exception {
		// The time is floored to the start of its period: with 900 s, minute 37 falls back to 30;
		// with 300 s, 13:09:59 falls back to 13:05.
		assertEquals("2024-01-02 00:00:00", Tools.getClockTime("2024-01-02 13:37:05", 24 * 3600));
		assertEquals("2024-01-02 13:00:00", Tools.getClockTime("2024-01-02 13:37:05", 3600));
		assertEquals("2024-01-02 13:30:00", Tools.getClockTime("2024-01-02 13:37:05", 15 * 60));
		assertEquals("2024-01-02 13:05:00", Tools.getClockTime("2024-01-02 13:09:59", 5 * 60));
		// The test expects a 60-second period to give the epoch string.
		assertEquals("1970-01-01 00:00:00", Tools.getClockTime("2024-01-02 13:37:05", 60));
		// Unparseable input still yields a string aligned to the hour.
		assertTrue(Tools.getClockTime("garbage", 3600).endsWith(":00:00"));

		// callers on several threads share the formatter
		List<String> wrong = new CopyOnWriteArrayList<String>();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Each thread uses its own day, so a result mixed up with another thread's parse shows
			// up as a wrong date.
			String day = "2024-01-0" + (t + 1);
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 2000; i++) {
					try {
						String got = Tools.getClockTime(day + " 13:37:05", 3600);
						if (!got.equals(day + " 13:00:00")) {
							wrong.add(got);
						}
					} catch (RuntimeException e) {
						// Exceptions are collected rather than thrown, because an exception on a
						// worker thread would not fail the test.
						wrong.add(e.toString());
					}
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// On failure, the message lists every wrong result that was collected.
		assertTrue(wrong.toString(), wrong.isEmpty());
	}
}
