/*
 * Keeps a process-wide table of integer counters addressed by a row key and a column key, reached
 * through the lazily built singleton from getInstn. Every operation holds the private lock array,
 * so updates to the nested maps happen one at a time. A row's inner map is created the first time
 * add, minus or get names that row. cloneSttcTable returns a copy that later updates do not reach,
 * while reset hands over the current rows and empties the table. useCycle starts this object as a
 * thread that prints the table each period until clear drops the singleton.
 */
package com.talrivex.waitmonitor.alarmstatistic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StatisticBy2D extends Thread {
	/**
	 * Maps a row key to its column counters. A missing row or column reads as 0, and sums wrap on
	 * int overflow.
	 */
	private Map<String, Map<String, Integer>> sttcMap = new HashMap<String, Map<String, Integer>>();
	private long cycleTime = -1;
	private boolean isCycle = false;
	/**
	 * Used only as a monitor. getLock exposes it so callers can group several operations under one
	 * hold.
	 */
	private byte[] lock = new byte[1];
	private static volatile StatisticBy2D instance;

	private StatisticBy2D() {
	}


	
	/**
	 * The volatile field publishes the built object to other threads. Once clear has set it to
	 * null, the next call builds a new, empty instance.
	 */
	public  static StatisticBy2D getInstn(){
		if (instance==null)
		{
			synchronized (StatisticBy2D.class)
			{  
				
				if(instance==null){
					instance = new StatisticBy2D();
				}
			   				
			}					
       	}
		return instance;
	}

	public int add(String row, String col) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			if (rowMap == null) {
				rowMap = new HashMap<String, Integer>();

				sttcMap.put(row, rowMap);
			}

			Integer oldVal = rowMap.remove(col);

			// A new cell starts from 0: add("r","c") called twice returns 1, then 2, and the first
			// call also creates row "r".
			int curVal = (oldVal == null) ? 1 : oldVal.intValue() + 1;
			rowMap.put(col, curVal);

			return curVal;
		}
	}

	public int add(String row, String col, int count) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			if (rowMap == null) {
				rowMap = new HashMap<String, Integer>();

				sttcMap.put(row, rowMap);
			}

			Integer oldVal = rowMap.remove(col);

			// count may be zero or negative. add("r","c",4) on an empty table stores 4.
			int curVal = (oldVal == null) ? count : oldVal.intValue() + count;
			rowMap.put(col, curVal);

			return curVal;
		}
	}

	public int minus(String row, String col) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			if (rowMap == null) {
				rowMap = new HashMap<String, Integer>();

				sttcMap.put(row, rowMap);
			}

			Integer oldVal = rowMap.remove(col);

			int curVal = (oldVal == null) ? -1 : oldVal.intValue() - 1;
			rowMap.put(col, curVal);

			return curVal;
		}
	}

	public int minus(String row, String col, int count) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			if (rowMap == null) {
				rowMap = new HashMap<String, Integer>();

				sttcMap.put(row, rowMap);
			}

			Integer oldVal = rowMap.remove(col);

			// An absent cell starts from 0, so minus("r","c",3) returns -3 and stores it.
			int curVal = (oldVal == null) ? -count : oldVal.intValue() - count;
			rowMap.put(col, curVal);

			return curVal;
		}
	}

	public int get(String row, String col) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			// Even this read creates an empty row for an unknown key, so toString later prints
			// that row as an empty block.
			if (rowMap == null) {
				rowMap = new HashMap<String, Integer>();

				sttcMap.put(row, rowMap);
			}

			Integer oldVal = rowMap.get(col);

			int curVal = (oldVal == null) ? 0 : oldVal.intValue();

			return curVal;
		}
	}

	/**
	 * Drops the row with all of its columns at once.
	 */
	public void remove(String row) {
		synchronized (lock) {
			sttcMap.remove(row);
		}
	}

	public int remove(String row, String col) {
		synchronized (lock) {
			Map<String, Integer> rowMap = sttcMap.get(row);

			// An unknown row is left absent here and yields 0, as does an unknown column.
			if (rowMap != null) {
				Integer oldVal = rowMap.remove(col);

				int curVal = (oldVal == null) ? 0 : oldVal.intValue();

				return curVal;
			}

			return 0;
		}
	}

	public Map<String, Map<String, Integer>> cloneSttcTable() {
		Map<String, Map<String, Integer>> cloneMap = new HashMap<String, Map<String, Integer>>();

		synchronized (lock) {
			// Each row map is copied too, so later updates do not reach the snapshot.
			for (Map.Entry<String, Map<String, Integer>> row : sttcMap.entrySet()) {
				cloneMap.put(row.getKey(), new HashMap<String, Integer>(row.getValue()));
			}
		}

		return cloneMap;
	}

	public Map<String, Map<String, Integer>> reset() {
		Map<String, Map<String, Integer>> cloneMap = new HashMap<String, Map<String, Integer>>();

		synchronized (lock) {
			// putAll moves the live row maps into the result. Clearing the outer table then
			// detaches them from this table, so later updates build fresh rows.
			cloneMap.putAll(sttcMap);

			sttcMap.clear();
		}

		return cloneMap;
	}

	/**
	 * Only the first call with time above 0, in milliseconds, starts the thread. Zero or negative
	 * leaves it unstarted for a later call.
	 */
	public void useCycle(long time) {
		if (!isCycle) {
			this.cycleTime = time;

			if (cycleTime > 0) {
				this.isCycle = true;

				this.start();
			}
		}
	}

	public void run() {
		// The loop ends once clear() has dropped this instance, even if getInstn() has built a new
		// one; an interrupt just shortens one sleep.
		while (instance == this) {
			print();

			try {
				Thread.sleep(cycleTime);
			} catch (InterruptedException e) {
				// nothing
			}
		}
	}

	public void clear() {
		synchronized (lock) {
			sttcMap.clear();

			instance = null;
		}
	}

	public void print() {
		System.out.println(toString());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		String rowKey = null;
		Map<String, Integer> rowMap = null;
		String colKey = null;

		Integer val = null;

		synchronized (lock) {
			if (sttcMap.size() > 0) {
				sb.append("\r\n++++++++ STATISTIC BEGIN ++++++++\r\n");

				Iterator<String> rowKeys = sttcMap.keySet().iterator();

				while (rowKeys.hasNext()) {
					rowKey = rowKeys.next();
					rowMap = sttcMap.get(rowKey);

					// Row "r" holding column "c" at 2 prints as "r {", a tab-indented "c : 2",
					// then "}". An empty table yields an empty string.
					sb.append(rowKey).append(" {\r\n");

					Iterator<String> colKeys = rowMap.keySet().iterator();

					while (colKeys.hasNext()) {
						colKey = colKeys.next();
						val = rowMap.get(colKey);

						sb.append("\t").append(colKey).append(" : ");
						sb.append(val).append("\r\n");
					}

					sb.append("}\r\n");
				}

				sb.append("-------- STATISTIC  END  --------\r\n");
			}
		}

		return sb.toString();
	}

	public byte[] getLock() {
		return lock;
	}
}
