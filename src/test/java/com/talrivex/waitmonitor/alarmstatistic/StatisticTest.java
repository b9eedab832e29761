/*
 * Exercises the shared statistic counters: string-keyed counters through StatisticBy1D,
 * row-and-column counters through StatisticBy2D, and the periodic printing thread of
 * StatisticBy1D. Each test takes the instance from getInstn and calls clear at the end. The first
 * test asserts that after clear getInstn hands out a different object, so the 1D tests start from
 * fresh counts as long as clear stays last.
 */
package com.talrivex.waitmonitor.alarmstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

public class StatisticTest {

	@Test
	public void oneDimensionCounters() {
		StatisticBy1D s = StatisticBy1D.getInstn();
		// add and minus return the new count: "a" goes 0+1=1, then 1+3=4, then 4-1=3.
		assertEquals(1, s.add("a"));
		assertEquals(4, s.add("a", 3));
		assertEquals(3, s.minus("a"));
		// A key not yet counted starts from 0, so minus gives -5 for "b" and -1 for "c".
		assertEquals(-5, s.minus("b", 5));
		assertEquals(-1, s.minus("c"));
		assertEquals(0, s.get("missing"));
		// The clone is taken while "a" is 3; the live count then becomes 4 but the clone keeps 3,
		// so the clone is expected to be a copy, not a view.
		Map<String, Integer> clone = s.cloneSttcTable();
		s.add("a");
		assertEquals(Integer.valueOf(3), clone.get("a"));
		// remove returns the last count, 4, and afterwards the key reads as 0.
		assertEquals(4, s.remove("a"));
		assertEquals(0, s.get("a"));
		// reset returns the table it replaces, with "b" still at -5, and an empty table prints
		// nothing.
		Map<String, Integer> old = s.reset();
		assertEquals(Integer.valueOf(-5), old.get("b"));
		assertEquals("", s.toString());
		s.clear();
		assertNotSame(s, StatisticBy1D.getInstn());
	}

	@Test
	public void twoDimensionCounters() {
		StatisticBy2D s = StatisticBy2D.getInstn();
		// Counts are per row and column: r/c goes 1, 3, then 2, and r/d starts from 0 to give -3.
		assertEquals(1, s.add("r", "c"));
		assertEquals(3, s.add("r", "c", 2));
		assertEquals(2, s.minus("r", "c"));
		assertEquals(-3, s.minus("r", "d", 3));
		assertEquals(0, s.get("x", "y"));
		// After the clone, r/d becomes -4 in the live table but the clone still holds -3, so the
		// inner maps are expected to be copied too.
		Map<String, Map<String, Integer>> clone = s.cloneSttcTable();
		s.minus("r", "d");
		assertEquals(Integer.valueOf(-3), clone.get("r").get("d"));
		// Each column is printed as a tab, the column name, " : " and the count.
		assertTrue(s.toString().contains("\tc : 2"));
		assertEquals(2, s.remove("r", "c"));
		// Removing from a row that does not exist returns 0.
		assertEquals(0, s.remove("none", "c"));
		s.remove("r");
		assertFalse(s.cloneSttcTable().containsKey("r"));
		// The only call that touched row "x" is the get at the start of this test, so the test
		// expects a read of a missing pair to leave that row in the table.
		Map<String, Map<String, Integer>> old = s.reset();
		assertTrue(old.containsKey("x"));
		assertTrue(s.cloneSttcTable().isEmpty());
		s.clear();
	}

	@Test
	public void printCycleRunsUntilCleared() throws Exception {
		// The cycle prints to System.out, so the real stream is kept here and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		StatisticBy1D s = StatisticBy1D.getInstn();
		s.add("cycle");
		// Autoflush makes each println reach buf at once, so the polling loop below can see it.
		System.setOut(new PrintStream(buf, true));
		try {
			s.useCycle(20);
			// Polls every 10 ms, at most 200 times, until the counter line appears.
			for (int i = 0; i < 200 && !buf.toString().contains("cycle : 1"); i++) {
				Thread.sleep(10);
			}
			s.clear();
			// clear is expected to end the printing thread, and join waits up to 2000 ms before
			// the isAlive check.
			s.join(2000);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("STATISTIC BEGIN"));
		assertFalse(s.isAlive());
	}
}
