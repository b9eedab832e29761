/*
 * Keeps a process-wide table of integer counters keyed by string, reached through the lazily built
 * singleton from getInstn. Every read and update holds the private lock array, so counters change
 * one at a time. cloneSttcTable and reset hand out copies, and reset also empties the table. After
 * useCycle gets a positive period, the same object runs as a thread that prints the table to
 * standard output each period until clear drops the singleton.
 */
package com.talrivex.waitmonitor.alarmstatistic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StatisticBy1D extends Thread {
	/**
	 * Counter per key. A missing key reads as 0, and sums follow Java int arithmetic, wrapping on
	 * overflow.
	 */
	private Map<String, Integer> sttcMap = new HashMap<String, Integer>();
	private long cycleTime = -1;
	private boolean isCycle = false;
	/**
	 * Used only as a monitor. getLock hands it out so callers can hold several operations together
	 * under it.
	 */
	private byte[] lock = new byte[1];
	private static volatile StatisticBy1D instance;

	private StatisticBy1D() {
	}


	
	/**
	 * The volatile field publishes the built object to other threads. After clear sets the field
	 * to null, the next call builds a new, empty instance.
	 */
	public  static StatisticBy1D getInstn(){
		if (instance==null)
		{
			synchronized (StatisticBy1D.class)
			{  
				
				if(instance==null){
					instance = new StatisticBy1D();
				}
			   				
			}					
       	}
		return instance;
	}
	
	public int add(String key) {

		synchronized (lock) {
			Integer oldVal = sttcMap.remove(key);

			// An absent key starts from 0, so add("x") called twice returns 1, then 2.
			int curVal = (oldVal == null) ? 1 : oldVal.intValue() + 1;
			sttcMap.put(key, curVal);

			return curVal;
		}
	}

	public int add(String key, int count) {
		synchronized (lock) {
			Integer oldVal = sttcMap.remove(key);

			// count may be zero or negative: add("x",5) then add("x",-2) returns 5, then 3.
			int curVal = (oldVal == null) ? count : oldVal.intValue() + count;
			sttcMap.put(key, curVal);

			return curVal;
		}
	}

	public int minus(String key) {
		synchronized (lock) {
			Integer oldVal = sttcMap.remove(key);

			int curVal = (oldVal == null) ? -1 : oldVal.intValue() - 1;
			sttcMap.put(key, curVal);

			return curVal;
		}
	}

	public int minus(String key, int count) {
		synchronized (lock) {
			Integer oldVal = sttcMap.remove(key);

			// An absent key starts from 0, so minus("x",3) on an empty table returns -3 and stores
			// it.
			int curVal = (oldVal == null) ? -count : oldVal.intValue() - count;
			sttcMap.put(key, curVal);

			return curVal;
		}
	}

	public int get(String key) {
		synchronized (lock) {
			Integer oldVal = sttcMap.get(key);

			int curVal = (oldVal == null) ? 0 : oldVal.intValue();

			return curVal;
		}
	}

	public int remove(String key) {
		synchronized (lock) {
			Integer oldVal = sttcMap.remove(key);

			// Returns 0 both for an absent key and for a stored 0.
			int curVal = (oldVal == null) ? 0 : oldVal.intValue();

			return curVal;
		}
	}

	public Map<String, Integer> cloneSttcTable() {
		Map<String, Integer> cloneMap = new HashMap<String, Integer>();

		synchronized (lock) {
			cloneMap.putAll(sttcMap);
		}

		return cloneMap;
	}

	/**
	 * The copy and the clear share one hold of lock, so no update lands between the snapshot and
	 * the emptying.
	 */
	public Map<String, Integer> reset() {
		Map<String, Integer> cloneMap = new HashMap<String, Integer>();

		synchronized (lock) {
			cloneMap.putAll(sttcMap);

			sttcMap.clear();
		}

		return cloneMap;
	}

	/**
	 * Only the first call with time above 0, in milliseconds, starts the thread. A zero or
	 * negative time leaves it unstarted, so a later call can still start it.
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

		String key = null;
		Integer val = null;

		// Each entry prints as "key : value". An empty table yields an empty string, so print then
		// writes only a blank line.
		synchronized (lock) {
			if (sttcMap.size() > 0) {
				sb.append("\r\n++++++++ STATISTIC BEGIN ++++++++\r\n");

				Iterator<String> keys = sttcMap.keySet().iterator();

				while (keys.hasNext()) {
					key = keys.next();
					val = sttcMap.get(key);

					sb.append(key).append(" : ").append(val).append("\r\n");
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
