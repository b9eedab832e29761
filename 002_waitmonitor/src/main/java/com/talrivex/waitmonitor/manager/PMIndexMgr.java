/*
 * Holds one IndexInfo record for each of six task kinds: configuration, alarm and PM, each in a
 * collect and an adapter form. The records are created once and registered in a map under type
 * codes 1 to 6. Each put method joins its counts into a comma-separated string and writes it,
 * together with status 0, the type code and a stored time and cycle, into the same record. Call
 * setConf, setAlarm or setPM before the matching puts, or the time and cycle stay 0. Readers get
 * the records through getPmIndexMap.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.common.IndexInfo;

import java.util.HashMap;
import java.util.Map;

public class PMIndexMgr {
	private static PMIndexMgr pmIndexMgr = null;
	// NE配置采集指标key内容可能包含：本次配置采集任务数、ME任务数、成功ME任务数、失败ME任务数、Board任务数、成功Board任务数、失败Board任务数、port采集任务数、成功port任务数、失败port任务数
	// 告警采集任务key内容可能包含：新增、更新记录数、过滤记录数、失败记录数、非法、预期采集记录数
	// PM采集任务key内容可能包含：采集指标数、采集成功指标数、失败指标数
	// NE配置适配任务key内容可能包含：ME任务数、成功ME任务数、失败ME任务数、Board任务数、成功Board任务数、失败Board任务数、port任务数、成功port任务数、失败port任务数、新增ME数、删除ME数、新增Board数、删除Board数、新增port数、删除port数
	// 告警适配任务key内容可能包含：新增、修改告警记录、过滤告警记录、延时、失败告警、具备自动或周期清除能力的告警、具备自动或周期压缩能力的告警、具备周期屏蔽能力的告警、新产生的查询数据上报任务数、查询数据上报终止任务数、因期间网元不连通而查询失败的任务数、因期间网元不连通而未清除的任务数、延时告警任务、即时告警任务、被修改的需上报的告警任务数
	// PM适配任务key内容可能包含：采集指标数、采集成功指标数、失败指标数
	private Map<Integer, IndexInfo> pmIndexMap = new HashMap<Integer, IndexInfo>();
	
	// 各类型指标信息变量
	IndexInfo confCollectInfo;
	IndexInfo alarmCollectInfo;
	IndexInfo pmCollectInfo;
	IndexInfo confAdapterInfo;
	IndexInfo alarmAdapterInfo;
	IndexInfo pmAdapterInfo;
	
	/**
	 * Type codes set in the constructor; each is used both as a map key and as the value passed to
	 * setType.
	 */
	private int confCollect;
	private int alarmCollect;
	private int pmCollect;
	private int confAdapter;
	private int alarmAdapter;
	private int pmAdapter;
	
	// 采集时间和统计周期
	private int iConfCollectTime;
	/**
	 * Each time and cycle pair stays 0 until its setter runs; the collect and adapter puts of one
	 * kind read the same pair.
	 */
	private int iConfStatisCycle;
	private int iAlarmCollectTime;
	private int iAlarmStatisCycle;
	private int iPMCollectTime;
	private int iPMStatisCycle;
	
	/**
	 * The map keeps the six records for the whole lifetime of the singleton, and the put methods
	 * change them in place, so the map shows the latest values without being refilled.
	 */
	private PMIndexMgr() {
		// 类型定义，6种
		confCollect = 1;
		alarmCollect = 2;
		pmCollect = 3;
		confAdapter = 4;
		alarmAdapter = 5;
		pmAdapter = 6;
		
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
	 * 得到性能监控服务实例
	 * @return
	 */
	public static synchronized PMIndexMgr getInstance() {
		if (pmIndexMgr == null){
			pmIndexMgr = new PMIndexMgr();
		}
		return pmIndexMgr;
	}
	
	/**
	 * 以下配置采集时间和周期
	 */
	public void setConf(int iCollectTime, int iStatisCycle){
		// Feeds both putConfCollect and putConfAdapter.
		this.iConfCollectTime = iCollectTime;
		this.iConfStatisCycle = iStatisCycle;
	}
	
	public void setAlarm(int iCollectTime, int iStatisCycle){
		// Feeds both putAlarmCollect and putAlarmAdapter.
		this.iAlarmCollectTime = iCollectTime;
		this.iAlarmStatisCycle = iStatisCycle;
	}
	
	public void setPM(int iCollectTime, int iStatisCycle){
		// Feeds both putPMCollect and putPMAdapter.
		this.iPMCollectTime = iCollectTime;
		this.iPMStatisCycle = iStatisCycle;
	}
	
	/**
	 * NE配置采集指标key内容可能包含：本次配置采集任务数、ME任务数、成功ME任务数、失败ME任务数、
	 * Board任务数、成功Board任务数、失败Board任务数、port采集任务数、成功port任务数、失败port任务数
	 * 以下为各类型指标更新api，调用set方法更新
	 */
	public void putConfCollect(int iTotalCount, int iMETotal, int iMESuccess, int iMEfail,
			int iBoardTotal, int iBoardSuccess, int iBoardfail, int iPortTotal, int iPortSuccess, int iPortFail){
		// Values appear in parameter order, so the ten arguments 10,4,3,1,... give "10,4,3,1,...".
		String strInfo = iTotalCount + "," + iMETotal + "," + iMESuccess + "," + iMEfail + "," + iBoardTotal
				+ "," + iBoardSuccess + "," + iBoardfail + "," + iPortTotal + "," + iPortSuccess + "," + iPortFail;
		
		// Every put writes status 0; nothing here sets any other status.
		confCollectInfo.setStatus(0);
		confCollectInfo.setStatisTime(iConfCollectTime);
		confCollectInfo.setStatisCycle(iConfStatisCycle);
		confCollectInfo.setType(confCollect);
		confCollectInfo.setValue(strInfo);
	}
	
	/**
	 * 告警采集任务key内容可能包含：新增、更新记录数、过滤记录数、失败记录数、非法、预期采集记录数
	 * @param iAlarmCount
	 * @param iFilterCount
	 * @param iFailCount
	 * @param iEventCount
	 * @param iDelayCount
	 * @param iDelayCountLimit
	 */
	public void putAlarmCollect(int iAlarmCount, int iFilterCount, 
			int iFailCount, int iEventCount, int iDelayCount, int iDelayCountLimit){
		// Six values, with iDelayCountLimit last.
		String strInfo = iAlarmCount + "," + iFilterCount + "," + iFailCount + "," + iEventCount + "," + iDelayCount
				+ "," + iDelayCountLimit;
		
		alarmCollectInfo.setStatus(0);
		alarmCollectInfo.setStatisTime(iAlarmCollectTime);
		alarmCollectInfo.setStatisCycle(iAlarmStatisCycle);
		alarmCollectInfo.setType(alarmCollect);
		alarmCollectInfo.setValue(strInfo);
	}
	
	/**
	 * PM采集任务key内容可能包含：采集指标数、采集成功指标数、失败指标数
	 * @param iCollectTotal
	 * @param iCollectSuccess
	 * @param iCollectFail
	 */
	public void putPMCollect(int iCollectTotal, int iCollectSuccess, int iCollectFail){
		// For example, putPMCollect(10, 8, 2) stores "10,8,2".
		String strInfo = iCollectTotal + "," + iCollectSuccess + "," + iCollectFail;
		
		pmCollectInfo.setStatus(0);
		pmCollectInfo.setStatisTime(iPMCollectTime);
		pmCollectInfo.setStatisCycle(iPMStatisCycle);
		pmCollectInfo.setType(pmCollect);
		pmCollectInfo.setValue(strInfo);
	}
	
	/**
	 * NE配置适配任务key内容可能包含：ME任务数、成功ME任务数、失败ME任务数、Board任务数、成功Board任务数、
	 * 失败Board任务数、port任务数、成功port任务数、失败port任务数、新增ME数、删除ME数、新增Board数、
	 * 删除Board数、新增port数、删除port数
	 * @param iMETotal
	 * @param iMESuccess
	 * @param iMEfail
	 * @param iBoardTotal
	 * @param iBoardSuccess
	 * @param iBoardfail
	 * @param iPortTotal
	 * @param iPortSuccess
	 * @param iPortFail
	 * @param iNewME
	 * @param iDelME
	 * @param iNewBoard
	 * @param iDelBoard
	 * @param iNewPort
	 * @param iDelPort
	 */
	public void putConfAdapter(int iMETotal, int iMESuccess, int iMEfail,
			int iBoardTotal, int iBoardSuccess, int iBoardfail, int iPortTotal, int iPortSuccess, int iPortFail,
			int iNewME, int iDelME, int iNewBoard, int iDelBoard, int iNewPort, int iDelPort){
		// Fifteen values with no leading total, unlike the ten in putConfCollect.
		String strInfo = iMETotal + "," + iMESuccess + "," + iMEfail + "," + iBoardTotal
				+ "," + iBoardSuccess + "," + iBoardfail + "," + iPortTotal + "," + iPortSuccess + "," + iPortFail + "," +
				iNewME + "," + iDelME + "," + iNewBoard + "," + iDelBoard + "," + iNewPort + "," + iDelPort;
		
		confAdapterInfo.setStatus(0);
		// The configuration adapter has no time or cycle of its own; it reuses the pair set by
		// setConf.
		confAdapterInfo.setStatisTime(iConfCollectTime);
		confAdapterInfo.setStatisCycle(iConfStatisCycle);
		confAdapterInfo.setType(confAdapter);
		confAdapterInfo.setValue(strInfo);
	}
	
	/**
	 * 告警适配任务key内容可能包含：新增、修改告警记录、过滤告警记录、延时、失败告警、具备自动或周期清除能力的告警、
	 * 具备自动或周期压缩能力的告警、具备周期屏蔽能力的告警、新产生的查询数据上报任务数、查询数据上报终止任务数、
	 * 因期间网元不连通而查询失败的任务数、因期间网元不连通而未清除的任务数、延时告警任务、即时告警任务、被修改的需上报的告警任务数
	 * @param iAlarmCount
	 * @param iFilterCount
	 * @param iDelayCount
	 * @param iDelayCountLimit
	 * @param iCurrentCount
	 * @param iCleanCount
	 * @param iCompressCount
	 * @param iScreenCount
	 * @param iNewReportCount
	 * @param iDelReportCount
	 * @param iCurrentFailCount
	 * @param iCleanFailCount
	 * @param iDelayAlarm
	 * @param iMomentAlarm
	 * @param iModifyAlarmSend
	 */
	public void putAlarmAdapter(int iAlarmCount, int iFilterCount, 
			int iDelayCount, int iDelayCountLimit, int iCurrentCount, 
			int iCleanCount, int iCompressCount, int iScreenCount,
			int iNewReportCount, int iDelReportCount, int iCurrentFailCount,
			int iCleanFailCount, int iDelayAlarm, int iMomentAlarm,
			int iModifyAlarmSend){
		// Fifteen values in parameter order, ending with iModifyAlarmSend.
		String strInfo = iAlarmCount + "," + iFilterCount + "," + iDelayCount + 
				"," + iDelayCountLimit + "," + iCurrentCount + "," + iCleanCount + "," + iCompressCount + "," + 
				iScreenCount + "," + iNewReportCount + "," + iDelReportCount + "," + iCurrentFailCount + "," + 
				iCleanFailCount + "," + iDelayAlarm + "," + iMomentAlarm + "," + iModifyAlarmSend;
		
		alarmAdapterInfo.setStatus(0);
		// Reuses the pair set by setAlarm, like putAlarmCollect.
		alarmAdapterInfo.setStatisTime(iAlarmCollectTime);
		alarmAdapterInfo.setStatisCycle(iAlarmStatisCycle);
		alarmAdapterInfo.setType(alarmAdapter);
		alarmAdapterInfo.setValue(strInfo);
	}

	/**
	 * PM适配任务key内容可能包含：采集指标数、采集成功指标数、失败指标数
	 * @param iCollectTotal
	 * @param iCollectSuccess
	 * @param iCollectFail
	 */
	public void putPMAdapter(int iCollectTotal, int iCollectSuccess, int iCollectFail){
		// Same format as putPMCollect; only type code 6 instead of 3 tells the two records apart.
		String strInfo = iCollectTotal + "," + iCollectSuccess + "," + iCollectFail;
		
		pmAdapterInfo.setStatus(0);
		pmAdapterInfo.setStatisTime(iPMCollectTime);
		pmAdapterInfo.setStatisCycle(iPMStatisCycle);
		pmAdapterInfo.setType(pmAdapter);
		pmAdapterInfo.setValue(strInfo);
	}
	
	/**
	 * Returns the internal map itself, so callers see the records that the put methods keep
	 * changing.
	 */
	public Map<Integer, IndexInfo> getPmIndexMap() {
		return pmIndexMap;
	}
}
