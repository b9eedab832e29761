/*
 * Keeps a running count for each object name in a singleton map; modAmount changes a count and
 * cloneValueObjMap returns a copy for reading.
 */
package com.talrivex.waitmonitor.manager;

import java.util.HashMap;

/**
 * 值对象统计器
 */
public class ValueObjMgr {
	private HashMap<String,Integer> valueObjMap = new HashMap<String,Integer>();
	private static ValueObjMgr valueObjMgr = null;
	
	private ValueObjMgr(){
		
	}
	
	public synchronized void modAmount(String objName, int num){
		synchronized(valueObjMap){
			// The first call for a name stores num; later calls add num, which may be negative.
			if(valueObjMap.get(objName) == null){
				valueObjMap.put(objName, num);
			} else {
				// For example, modAmount("A", 3) and then modAmount("A", -1) leave 2; the Integer
				// sum wraps on overflow.
				valueObjMap.put(objName, valueObjMap.get(objName)+num);
			}
		}
	}
	
	public static synchronized ValueObjMgr getInstance(){
		if(valueObjMgr == null){
			valueObjMgr = new ValueObjMgr();
		}
		return valueObjMgr;
	}
	
	public synchronized HashMap<String,Integer> cloneValueObjMap(){
		HashMap<String,Integer> tmpMap = new HashMap<String,Integer>();
		synchronized (valueObjMap) {
			tmpMap.putAll(valueObjMap);
		}
		return tmpMap;
	}
}
