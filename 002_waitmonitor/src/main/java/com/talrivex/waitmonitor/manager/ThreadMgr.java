/*
 * Tracks registered threads in a list and maps each one to a heartbeat string, behind a lazily
 * created singleton. addThread and removeThread update both structures under the list lock, and
 * cloneThreadLink returns a copy that callers can iterate without holding that lock.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.util.Tools;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 线程管理器
 */
public class ThreadMgr {
	private LinkedList<Thread> threadList = new LinkedList<Thread>();
	public HashMap<Thread,String> threadHbTimeMap = new HashMap<Thread,String>();
	private static ThreadMgr threadMgr = null;
	private ThreadMgr(){
		
	}
	public synchronized void addThread(Thread t){
		synchronized(threadList){
			// Reads the thread's field named "hbTime" by reflection; the stored string becomes
			// that value followed by "@0".
			String hbTime = (String)Tools.getFiledValue(t, "hbTime");
			threadList.add(t);
			threadHbTimeMap.put(t, hbTime+"@0");
		}
	}

	public synchronized void removeThread(Thread t){
		synchronized(threadList){
			threadList.remove(t);
			threadHbTimeMap.remove(t);
		}
	}
	
	public static synchronized ThreadMgr getInstance(){
		if(threadMgr == null){
			threadMgr = new ThreadMgr();
		}
		return threadMgr;
	}
	
	public LinkedList<Thread> cloneThreadLink(){
		LinkedList<Thread> tmpList = new LinkedList<Thread>();
		synchronized (threadList) {
			tmpList.addAll(threadList);
		}
		return tmpList;
	}
}
