/*
 * Holds six statistics records, each an IndexInfo kept in a map under a fixed code from 1 to 6.
 * Callers first set the time and cycle for each category, then call a put method that fills that
 * category's record with status 0, the stored time and cycle, its code, and the counts joined by
 * commas. The map holds the same objects the put methods change, so readers of the map see the
 * latest values without any re-insertion.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.common.IndexInfo;

import java.util.HashMap;
import java.util.Map;

public class PMIndexMgr
{
	private static PMIndexMgr pmIndexMgr;
	private Map<Integer, IndexInfo> pmIndexMap;
	IndexInfo confCollectInfo;
	IndexInfo alarmCollectInfo;
	IndexInfo pmCollectInfo;
	IndexInfo confAdapterInfo;
	IndexInfo alarmAdapterInfo;
	IndexInfo pmAdapterInfo;
	/**
	 * Each time and cycle pair stays 0 until its matching set method is called, and put methods
	 * copy whatever value is current.
	 */
	private int iConfCollectTime;
	private int iConfStatisCycle;
	private int iAlarmCollectTime;
	private int iAlarmStatisCycle;
	private int iPMCollectTime;
	private int iPMStatisCycle;

	/**
	 * Map keys and the type written into each record; the collect and adapter records of one
	 * category share that category's time and cycle.
	 */
	private int confCollect = 1;
	private int alarmCollect = 2;
	private int pmCollect = 3;
	private int confAdapter = 4;
	private int alarmAdapter = 5;
	private int pmAdapter = 6;

	private PMIndexMgr()
	{
		pmIndexMap = new HashMap<Integer, IndexInfo>();
		confCollectInfo = new IndexInfo();
		alarmCollectInfo = new IndexInfo();
		pmCollectInfo = new IndexInfo();
		confAdapterInfo = new IndexInfo();
		alarmAdapterInfo = new IndexInfo();
		pmAdapterInfo = new IndexInfo();

		pmIndexMap.put(confCollect, confCollectInfo);
		pmIndexMap.put(alarmCollect, alarmCollectInfo);
		pmIndexMap.put(pmCollect, pmCollectInfo);
		pmIndexMap.put(confAdapter, confAdapterInfo);
		pmIndexMap.put(alarmAdapter, alarmAdapterInfo);
		pmIndexMap.put(pmAdapter, pmAdapterInfo);
	}

	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public synchronized static PMIndexMgr getInstance()
	{
		if (pmIndexMgr == null)
		{
			pmIndexMgr = new PMIndexMgr();
		}
		return pmIndexMgr;
	}

	public void setConf(int iCollectTime, int iStatisCycle)
	{
		iConfCollectTime = iCollectTime;
		iConfStatisCycle = iStatisCycle;
	}

	public void setAlarm(int iCollectTime, int iStatisCycle)
	{
		iAlarmCollectTime = iCollectTime;
		iAlarmStatisCycle = iStatisCycle;
	}

	public void setPM(int iCollectTime, int iStatisCycle)
	{
		iPMCollectTime = iCollectTime;
		iPMStatisCycle = iStatisCycle;
	}

	/**
	 * Builds a ten-field comma string in argument order, for example 5,2,2,0,... with no trailing
	 * comma.
	 */
	public void putConfCollect(int iTotalCount, int iMETotal, int iMESuccess, int iMEfail, int iBoardTotal,
			int iBoardSuccess, int iBoardfail, int iPortTotal, int iPortSuccess, int iPortFail)
	{
		String str = iTotalCount + "," + iMETotal + "," + iMESuccess + "," + iMEfail + "," + iBoardTotal + ","
				+ iBoardSuccess + "," + iBoardfail + "," + iPortTotal + "," + iPortSuccess + "," + iPortFail;
		confCollectInfo.setStatus(0);
		confCollectInfo.setStatisTime(iConfCollectTime);
		confCollectInfo.setStatisCycle(iConfStatisCycle);
		confCollectInfo.setType(confCollect);
		confCollectInfo.setValue(str);
	}

	public void putAlarmCollect(int iAlarmCount, int iFilterCount, int iFailCount, int iEventCount, int iDelayCount,
			int iDelayCountLimit)
	{
		String str = iAlarmCount + "," + iFilterCount + "," + iFailCount + "," + iEventCount + "," + iDelayCount + ","
				+ iDelayCountLimit;
		alarmCollectInfo.setStatus(0);
		alarmCollectInfo.setStatisTime(iAlarmCollectTime);
		alarmCollectInfo.setStatisCycle(iAlarmStatisCycle);
		alarmCollectInfo.setType(alarmCollect);
		alarmCollectInfo.setValue(str);
	}

	/**
	 * Example: putPMCollect(10, 8, 2) stores value "10,8,2" with type 3.
	 */
	public void putPMCollect(int iCollectTotal, int iCollectSuccess, int iCollectFail)
	{
		String str = iCollectTotal + "," + iCollectSuccess + "," + iCollectFail;
		pmCollectInfo.setStatus(0);
		pmCollectInfo.setStatisTime(iPMCollectTime);
		pmCollectInfo.setStatisCycle(iPMStatisCycle);
		pmCollectInfo.setType(pmCollect);
		pmCollectInfo.setValue(str);
	}

	/**
	 * Reuses the configuration collect time and cycle, so setConf covers both configuration
	 * records.
	 */
	public void putConfAdapter(int iMETotal, int iMESuccess, int iMEfail, int iBoardTotal, int iBoardSuccess,
			int iBoardfail, int iPortTotal, int iPortSuccess, int iPortFail, int iNewME, int iDelME, int iNewBoard,
			int iDelBoard, int iNewPort, int iDelPort)
	{
		String str = iMETotal + "," + iMESuccess + "," + iMEfail + "," + iBoardTotal + "," + iBoardSuccess + ","
				+ iBoardfail + "," + iPortTotal + "," + iPortSuccess + "," + iPortFail + "," + iNewME + "," + iDelME
				+ "," + iNewBoard + "," + iDelBoard + "," + iNewPort + "," + iDelPort;
		confAdapterInfo.setStatus(0);
		confAdapterInfo.setStatisTime(iConfCollectTime);
		confAdapterInfo.setStatisCycle(iConfStatisCycle);
		confAdapterInfo.setType(confAdapter);
		confAdapterInfo.setValue(str);
	}

	/**
	 * Same record as the overload below, but always resets the complement flag to false.
	 */
	public void putAlarmAdapter(int iAlarmCount, int iFilterCount, int iDelayCount, int iDelayCountLimit,
			int iCurrentCount, int iCleanCount, int iCompressCount, int iScreenCount, int iNewReportCount,
			int iDelReportCount, int iCurrentFailCount, int iCleanFailCount, int iDelayAlarm, int iMomentAlarm,
			int iModifyAlarmSend)
	{
		String str = iAlarmCount + "," + iFilterCount + "," + iDelayCount + "," + iDelayCountLimit + ","
				+ iCurrentCount + "," + iCleanCount + "," + iCompressCount + "," + iScreenCount + "," + iNewReportCount
				+ "," + iDelReportCount + "," + iCurrentFailCount + "," + iCleanFailCount + "," + iDelayAlarm + ","
				+ iMomentAlarm + "," + iModifyAlarmSend;
		alarmAdapterInfo.setStatus(0);
		alarmAdapterInfo.setStatisTime(iAlarmCollectTime);
		alarmAdapterInfo.setStatisCycle(iAlarmStatisCycle);
		alarmAdapterInfo.setType(alarmAdapter);
		alarmAdapterInfo.setValue(str);
		alarmAdapterInfo.setComplementFlag(false);
		
	}
	
	
	/**
	 * Stores the supplied complement flag; the value string has the same fifteen fields as the
	 * other overload.
	 */
	public void putAlarmAdapter(int iAlarmCount, int iFilterCount, int iDelayCount, int iDelayCountLimit,
			int iCurrentCount, int iCleanCount, int iCompressCount, int iScreenCount, int iNewReportCount,
			int iDelReportCount, int iCurrentFailCount, int iCleanFailCount, int iDelayAlarm, int iMomentAlarm,
			int iModifyAlarmSend, boolean complementFlag)
	{
		String str = iAlarmCount + "," + iFilterCount + "," + iDelayCount + "," + iDelayCountLimit + ","
				+ iCurrentCount + "," + iCleanCount + "," + iCompressCount + "," + iScreenCount + "," + iNewReportCount
				+ "," + iDelReportCount + "," + iCurrentFailCount + "," + iCleanFailCount + "," + iDelayAlarm + ","
				+ iMomentAlarm + "," + iModifyAlarmSend;
		alarmAdapterInfo.setStatus(0);
		alarmAdapterInfo.setStatisTime(iAlarmCollectTime);
		alarmAdapterInfo.setStatisCycle(iAlarmStatisCycle);
		alarmAdapterInfo.setType(alarmAdapter);
		alarmAdapterInfo.setValue(str);
		alarmAdapterInfo.setComplementFlag(complementFlag);
		
	}


	public void putPMAdapter(int iCollectTotal, int iCollectSuccess, int iCollectFail)
	{
		String str = iCollectTotal + "," + iCollectSuccess + "," + iCollectFail;
		pmAdapterInfo.setStatus(0);
		pmAdapterInfo.setStatisTime(iPMCollectTime);
		pmAdapterInfo.setStatisCycle(iPMStatisCycle);
		pmAdapterInfo.setType(pmAdapter);
		pmAdapterInfo.setValue(str);
	}
	/**
	 * Returns the internal map itself, not a copy, so later put calls show up through it.
	 */
	public Map<Integer, IndexInfo> getPmIndexMap()
	{
		return pmIndexMap;
	}

}
