/*
 * Tracks registered threads in a list and, per thread, a string built from the thread's "hbTime"
 * field. Adding and removing share the list's lock so the list and the map change together, and a
 * copy of the list can be taken for iteration.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.util.Tools;

import java.util.HashMap;
import java.util.LinkedList;

public class ThreadMgr
{
	private LinkedList<Thread> threadList = new LinkedList<Thread>();
	public HashMap<Thread, String> threadHbTimeMap = new HashMap<Thread, String>();
	private static ThreadMgr threadMgr;

	private ThreadMgr()
	{
	}

	public synchronized void addThread(Thread aThread)
	{
		synchronized (threadList)
		{
			// Reads the field through Tools.getFiledValue and casts it to String; the stored value
			// gets "@0" appended, so "30" becomes "30@0".
			String sHeartTime = (String) Tools.getFiledValue(aThread, "hbTime");
			threadList.add(aThread);
			threadHbTimeMap.put(aThread, sHeartTime + "@0");
		}
	}

	public synchronized void removeThread(Thread aThread)
	{
		synchronized (threadList)
		{
			threadList.remove(aThread);
			threadHbTimeMap.remove(aThread);
		}
	}

	public static synchronized ThreadMgr getInstance()
	{
		if (threadMgr == null)
		{
			threadMgr = new ThreadMgr();
		}
		return threadMgr;
	}

	/**
	 * Copies under the same lock used by add and remove, so the copy never reflects a
	 * half-finished update.
	 */
	public LinkedList<Thread> cloneThreadLink()
	{
		LinkedList<Thread> tempLink = new LinkedList<Thread>();
		synchronized (threadList)
		{
			tempLink.addAll(threadList);
		}
		return tempLink;
	}

}
