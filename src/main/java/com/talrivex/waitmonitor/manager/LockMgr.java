/*
 * Records the latest status for each lock id in a singleton map: setStatus overwrites it,
 * removeLock deletes it, and cloneLockMap returns a snapshot.
 */
package com.talrivex.waitmonitor.manager;

import java.util.HashMap;

public class LockMgr {
	public final static int LOCK_REQUEST = 101;
	public final static int LOCK_USE = 102;
	public final static int LOCK_RELEASE = 103;
	private HashMap<String,Integer> lockMap = new HashMap<String,Integer>();
	private static LockMgr lockMgr = null;
	private LockMgr(){
		
	}
	/**
	 * Any int is stored as given; the LOCK_REQUEST, LOCK_USE and LOCK_RELEASE codes are not
	 * enforced.
	 */
	public synchronized void setStatus(String lockId, int status){
		synchronized(lockMap){
			lockMap.put(lockId, status);
		}
	}
	
	public synchronized void removeLock(String lockId){
		synchronized(lockMap){
			lockMap.remove(lockId);
		}
	}
	
	public static synchronized LockMgr getInstance(){
		if(lockMgr == null){
			lockMgr = new LockMgr();
		}
		return lockMgr;
	}
	
	public synchronized HashMap<String,Integer> cloneLockMap(){
		HashMap<String,Integer> tmpMap = new HashMap<String,Integer>();
		synchronized (lockMap) {
			tmpMap.putAll(lockMap);
		}
		return tmpMap;
	}
}
