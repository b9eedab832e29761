package com.solretec.sysself.waitmonitor;

import com.solretec.event.EventUtils;
import com.solretec.event.IfEvent;
import com.talrivex.waitmonitor.MsgSender;
import com.talrivex.waitmonitor.bean.StartInfo;
import com.talrivex.waitmonitor.common.LogType;
import com.talrivex.waitmonitor.manager.ContainerMgr;
import com.talrivex.waitmonitor.manager.LockMgr;
import com.talrivex.waitmonitor.manager.PMIndexMgr;
import com.talrivex.waitmonitor.manager.ThreadMgr;
import com.talrivex.waitmonitor.manager.ValueObjMgr;
import com.talrivex.waitmonitor.messagedeal.IMessageDeal;
import com.talrivex.waitmonitor.util.PrintFormatUtils;
import com.talrivex.waitmonitor.util.Tools;

/**
 * 该类主络监控服务
 */
public class WaitMonitor {

	public static IMessageDeal iMD;
	
	/**
	 * 初始化消息发送，使用默认配置。
	 */
	public static void getInstance() {
		MsgSender.getInstance();
	}
	
	/**
	 * 初始化消息发送
	 * @param spaceId 空间标识
	 */
	public static void getInstance(String spaceId) {
		MsgSender.getInstance(spaceId);
	}
	
	/**
	 * 初始化消息发送
	 * @param cfgFile 配置文件
	 * @param appFile 应用配置文件
	 * @param spaceId 空间标识
	 */
	public static void getInstance(String cfgFile,String appFile,String spaceId){
		MsgSender.getInstance(cfgFile,appFile,spaceId);
	}
	
	
	/**
	 * 服务启动状态
	 * @param status 启动状态 1：启动，0：关闭
	 */
	public static void startStatus(int status){
		// Start status is sent only when iMD is set. If it is unset, the call is silently ignored.
		if(iMD != null){
			StartInfo sInfo = new StartInfo();
			sInfo.setRptTime(Tools.getCurrentTime());
			sInfo.setStatus(status);
			// 消息类型1：启动信息
			iMD.sendData(PrintFormatUtils.getStartInfo(sInfo), LogType.RUN);
		} 
	}
	
	/**
	 * 输出异常
	 * @param step 异常步骤
	 * @param evn 异常类型
	 * @param desc 异常描述
	 */
	public static void printEvent(String step,IfEvent evn,String desc){
		// Unlike startStatus, every event and clear method uses iMD without a null check. iMD must
		// be assigned before any of them is called, or they throw NullPointerException.
		String msg = EventUtils.getEventDesc(step, evn, desc);
		msg = PrintFormatUtils.getEventInfo(msg);
		// 消息类型2：异常事件
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 输出异常
	 * @param step 异常步骤
	 * @param eventType 异常类型
	 * @param e 异常实例
	 */
	public static void printEvent(String step,String eventType,Throwable e){
		String msg = EventUtils.getEventDesc(step, eventType, e);
		// The overloads that take a Throwable pass it to the formatter as well, which appends its
		// stack trace.
		msg = PrintFormatUtils.getEventInfo(msg, e);
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 输出异常
	 * @param step 步骤
	 * @param evn 异常类型
	 * @param desc 异常描述
	 * @param e 异常实例
	 */
	public static void printEvent(String step,IfEvent evn,String desc,Throwable e){
		String msg = EventUtils.getEventDesc(step, evn, desc, e);
		msg = PrintFormatUtils.getEventInfo(msg, e);
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 输出异常
	 * @param step 步骤
	 * @param eventType 异常类型
	 * @param e 异常实例
	 * @param causeType 异常类别
	 */
	public static void printEvent(String step,String eventType,Throwable e,String causeType){
		String msg = EventUtils.getEventDesc(step, eventType, e, causeType);
		msg = PrintFormatUtils.getEventInfo(msg, e);
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 输出异常
	 * @param step String 异常步骤
	 * @param no String 异常编号
	 * @param cause String 可能产生原因
	 * @param desc String 异常描述
	 * @param eMsg String 异常信息
	 */
	public static void printEvent(String step,String no, String cause, String desc,String eMsg){
		String msg = EventUtils.getEventDesc(step, no, cause, desc,eMsg);
		msg = PrintFormatUtils.getEventInfo(msg);
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 输出清除异常
	 * @param step 步骤
	 * @param evn 异常类型
	 */
	public static void clearEvent(String step,IfEvent evn){
		String msg = EventUtils.getCleanEventDesc(step, evn);
		msg = PrintFormatUtils.getEventInfo(msg);
		iMD.sendData(msg, LogType.EVENT);
	}
	
	/**
	 * 添加一个线程对象
	 * @param thread 线程实例
	 */
	public static void addThread(Thread thread){
		ThreadMgr.getInstance().addThread(thread);
	}
	
	/**
	 * 删除一个线程对象
	 * @param thread 线程实例
	 */
	public static void removeThread(Thread thread){
		ThreadMgr.getInstance().removeThread(thread);
	}

	/**
	 * 定义一个容器
	 * @param name 容器名称
	 * @param container 群体对象实例
	 */
	public static void addContainer(String name,Object container){
		ContainerMgr.getInstance().addContainer(name, container);
	}
	
	/**
	 * 移除定义的容器
	 * @param name 容器名称
	 */
	public static void removeContainer(String name){
		ContainerMgr.getInstance().removeContainer(name);
	}
	
	/**
	 * 更改个体对象的数据信息
	 * @param name 个体对象名称
	 * @param amount 数量
	 */
	public static void modAmount(String name,int amount){
		ValueObjMgr.getInstance().modAmount(name, amount);
	}
	
	/**
	 * 设置类锁状态
	 * @param name 类锁名称
	 * @param status 类锁状态 0：获得锁 1：等待获得锁 2：释放锁
	 */
	public static void setLockStatus(String name,int status){
		// Status codes follow the documented values: 0 acquired, 1 waiting, 2 released.
		LockMgr.getInstance().setStatus(name, status);
	}
	/**
	 * 移除class锁
	 * @param name
	 */
	public static void removeLock(String name){
		LockMgr.getInstance().removeLock(name);
	}
	/**
	 * 上报SysWaitModel.MDE_LOAD_CONF运行指数信息
	 * @param iTotalCount 收集配置总数
	 * @param iMETotal 网络觉配置总数
	 * @param iMESuccess 网络觉配置成功数
	 * @param iMEfail 网络觉配置失败数
	 * @param iBoardTotal 单板配置总数
	 * @param iBoardSuccess 单板配置成功数
	 * @param iBoardfail 单板配置失败数
	 * @param iPortTotal 端片配置总数
	 * @param iPortSuccess 端片配置成功数
	 * @param iPortFail 端片配置失败数
	 */
	public static void putConfCollect(int iCollectTime,int iStatisCycle,int iTotalCount,int iMETotal,
			int iMESuccess,int iMEfail,int iBoardTotal,int iBoardSuccess,int iBoardfail,int iPortTotal,int iPortSuccess,int iPortFail){
		// The collect time and cycle are set before the counts are put, using the same setter as
		// putConfAdapter. Collect and adapter reports of the same kind therefore share this
		// setting.
		PMIndexMgr.getInstance().setConf(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putConfCollect(iTotalCount, iMETotal, iMESuccess, iMEfail, iBoardTotal, iBoardSuccess, iBoardfail, iPortTotal, iPortSuccess, iPortFail);
	}
	
	/**
	 * 上报SysWaitModel.MDE_ALARM运行指数信息
	 * @param iAlarmCount 告警收集数
	 * @param iFilterCount 告警过滤数
	 * @param iFailCount 告警收集失败数
	 * @param iEventCount 告警事件产生数
	 * @param iDelayCount 告警发送当前缓冲数
	 * @param iDelayCountLimit 告警发送当前上限
	 */
	public static void putAlarmCollect(int iCollectTime,int iStatisCycle,int iAlarmCount,int iFilterCount,int iFailCount,int iEventCount,int iDelayCount,int iDelayCountLimit){
		// putAlarmAdapter uses setAlarm as well, so whichever call runs last decides the time and
		// cycle.
		PMIndexMgr.getInstance().setAlarm(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putAlarmCollect(iAlarmCount, iFilterCount, iFailCount, iEventCount, iDelayCount, iDelayCountLimit);
	}
	
	/**
	 * 上报SysWaitModel.MDE_COLLECT运行指数信息
	 * @param iCollectTotal 收集总数
	 * @param iCollectSuccess 收集成功数
	 * @param iCollectFail 收集失败数
	 */
	public static void putPMCollect(int iCollectTime,int iStatisCycle,int iCollectTotal,int iCollectSuccess,int iCollectFail){
		// putPMAdapter uses setPM as well, so whichever call runs last decides the time and cycle.
		PMIndexMgr.getInstance().setPM(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putPMCollect(iCollectTotal, iCollectSuccess, iCollectFail);
	}
	
	/**
	 * 上报SysWaitModel.MDE_ADAPTER_CONF运行指数信息
	 */
	public static void putConfAdapter(int iCollectTime,int iStatisCycle,int iMETotal, int iMESuccess, int iMEfail,
			int iBoardTotal, int iBoardSuccess, int iBoardfail, int iPortTotal, int iPortSuccess, 
			int iPortFail, int iNewME, int iDelME, int iNewBoard, int iDelBoard, int iNewPort, int iDelPort){
		PMIndexMgr.getInstance().setConf(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putConfAdapter(iMETotal, iMESuccess, iMEfail, iBoardTotal, iBoardSuccess,
				iBoardfail, iPortTotal, iPortSuccess, iPortFail, iNewME, iDelME, iNewBoard, iDelBoard, iNewPort, iDelPort);
	}
	
	/**
	 * 上报SysWaitModel.MDE_ADAPTER_ALARM运行指数信息
	 */
	public static void putAlarmAdapter(int iCollectTime,int iStatisCycle,int iAlarmCount, int iFilterCount, int iDelayCount, int iDelayCountLimit,
			int iCurrentCount, int iCleanCount, int iCompressCount, int iScreenCount, int iNewReportCount, int iDelReportCount,
			int iCurrentFailCount, int iCleanFailCount,int iDelayAlarm,int iMomentAlarm,int iModifyAlarmSend,boolean complementFlag){
		PMIndexMgr.getInstance().setAlarm(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putAlarmAdapter(iAlarmCount, iFilterCount, iDelayCount, iDelayCountLimit, iCurrentCount, iCleanCount, iCompressCount, iScreenCount, 
				iNewReportCount, iDelReportCount, iCurrentFailCount, iCleanFailCount, iDelayAlarm, iMomentAlarm, iModifyAlarmSend, complementFlag);
	}
	
	/**
	 * 上报SysWaitModel.MDE_ADAPTER_COLLECT运行指数信息
	 * @param iCollectTotal 收集总数
	 * @param iCollectSuccess 收集成功数
	 * @param iCollectFail 收集失败数
	 */
	public static void putPMAdapter(int iCollectTime,int iStatisCycle,int iCollectTotal,int iCollectSuccess,int iCollectFail){
		PMIndexMgr.getInstance().setPM(iCollectTime, iStatisCycle);
		PMIndexMgr.getInstance().putPMAdapter(iCollectTotal, iCollectSuccess, iCollectFail);
	}
	
	
}
