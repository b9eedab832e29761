/*
 * Reports the runtime state of the monitored process on the timer that MsgSender sets up:
 * registered threads, value-object counts, container sizes, lock states and heap use. Each run
 * stamps one report time and calls the five senders in order. Each sender sends one run-type
 * message through the shared output, and all but the memory sender skip it when their source is
 * empty. threadSender also detects threads whose heartbeat time has not changed for two cycles,
 * sends an event for each, and keeps the static hbExceptionCnt that BaseCmdProcessor polls to
 * decide on exit.
 */
package com.talrivex.waitmonitor;

import com.talrivex.waitmonitor.bean.CInfo;
import com.talrivex.waitmonitor.bean.ContainerInfo;
import com.talrivex.waitmonitor.bean.LInfo;
import com.talrivex.waitmonitor.bean.LockInfo;
import com.talrivex.waitmonitor.bean.MemoryInfo;
import com.talrivex.waitmonitor.bean.TInfo;
import com.talrivex.waitmonitor.bean.ThreadInfo;
import com.talrivex.waitmonitor.bean.VInfo;
import com.talrivex.waitmonitor.bean.ValueObjInfo;
import com.talrivex.waitmonitor.common.EventType;
import com.talrivex.waitmonitor.common.LogType;
import com.talrivex.waitmonitor.manager.ContainerMgr;
import com.talrivex.waitmonitor.manager.LockMgr;
import com.talrivex.waitmonitor.manager.ThreadMgr;
import com.talrivex.waitmonitor.manager.ValueObjMgr;
import com.talrivex.waitmonitor.messagedeal.IMessageDeal;
import com.talrivex.waitmonitor.util.PrintFormatUtils;
import com.talrivex.waitmonitor.util.Tools;

import java.lang.management.ManagementFactory;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 负责发送性能信息
 */
public class StatusSender extends TimerTask
{
    /**
     * Logs under MsgSender's logger name, so these lines appear in that category.
     */
    private static Logger log = LoggerFactory.getLogger(MsgSender.class.getName());
    
    /**
     * Holds the initial heap size and the highest heap size seen so far, with its time, across
     * runs.
     */
    private MemoryUse memoryUse = new MemoryUse();
    
    /**
     * Number of live threads whose missing heartbeat has been reported and not yet recovered;
     * BaseCmdProcessor ends the process while it is above 0 and hbExceptionExit is set.
     */
    public static Integer hbExceptionCnt = 0;
    
    private IMessageDeal iMD;
    
    private String rptTime;
    
    /**
     * The initial heap size is read once here, so every memory report repeats the value from
     * construction.
     */
    public StatusSender(IMessageDeal iMD)
    {
        this.iMD = iMD;
        // 启动内存：JVM初始堆大小(-Xms)
        memoryUse.setValueOfXms(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getInit());
    }
    
    @Override
    public void run()
    {
        log.info("上报性能状态开始！！！");
        
        // All five reports share this timestamp.
        rptTime = Tools.getCurrentTime();
        
        // 上报线程状态
        log.info("###上报线程状态开始");
        threadSender();
        log.info("###上报线程状态结束");
        
        // 上报值对象
        log.info("###上报值对象开始");
        valueObjSender();
        log.info("###上报值对象结束");
        
        // 上报队列
        log.info("###上报队列开始");
        containerSender();
        log.info("###上报队列结束");
        
        // 上报锁状态
        log.info("###上报锁状态开始");
        lockSender();
        log.info("###上报锁状态结束");
        
        // 上报内存状态
        log.info("###上报内存状态开始");
        memorySender();
        log.info("###上报内存状态结束");
        
        log.info("上报性能状态结束！！！");
    }
    
    /*************************** 提供给线程使用 beg ***************************/
    /**
     * 处理线程状态信息
     * 
     */
    private void threadSender()
    {
        // ThreadMgr supplies the registered threads; with none, no thread report is sent.
        LinkedList<Thread> list = ThreadMgr.getInstance().cloneThreadLink();
        if (list.size() == 0)
        {
            return;
        }
        
        List<TInfo> infoList = new ArrayList<TInfo>();
        // 加入rptTime
        ThreadInfo tInfo = new ThreadInfo();
        tInfo.setRptTime(rptTime);
        tInfo.setInfoList(infoList);
        
        Iterator<Thread> it = list.iterator();
        while (it.hasNext())
        {
            Thread thread = it.next();
            // Threads appear in the report as class name, "@", thread name.
            String name = thread.getClass().getName() + "@" + thread.getName();
            int status = Tools.getThreadState(thread.getState().toString());
            
            // The heartbeat time is read through Tools from a field named hbTime on the thread
            // object, and it is compared as a string with the time stored in the map.
            String hbTime = (String)Tools.getFiledValue(thread, "hbTime");
            
            // Map values have the form "<hbTime>@<flag>". A flag of 1 means a missing heartbeat
            // has already been reported for that heartbeat time, and hbExceptionCnt counts the
            // threads currently flagged. The thread's own hbTime is compared, so a thread without
            // one is stored as "null@0" and never flagged.
            synchronized (ThreadMgr.getInstance().threadHbTimeMap)
            {
                /*--------用于判断线程心跳时间是否超过cycleTime * 2，需要存入Map中--------*/
                if (ThreadMgr.getInstance().threadHbTimeMap.get(thread) != null)
                {
                    String[] hbParts = ThreadMgr.getInstance().threadHbTimeMap.get(thread)
                            .split("@");
                    // A changed heartbeat time means the thread has beaten again. The entry is
                    // reset with flag 0, and if it had been flagged the counter goes back down.
                    if (!hbParts[0].equals(hbTime))
                    {
                        ThreadMgr.getInstance().threadHbTimeMap.put(thread, hbTime + "@0");
                        if (hbParts[1].equals("1"))
                        {
                            /*--------有出现过问题的，需要减1--------*/
                            hbExceptionCnt--;
                        }
                    }
                    else
                    {
                        // cycleTime is read the same way from the thread and is taken as seconds.
                        Integer cycleTime = (Integer) Tools.getFiledValue(thread, "cycleTime");
                        Date expireTime;
                        try
                        {
                            // With cycleTime 30 the expiry is 60 seconds after the stored
                            // heartbeat time; a run at or after that moment, with flag 0, flags
                            // the thread.
                            expireTime = new Date(Tools.sdf.parse(hbParts[0])
                                        .getTime() + 2 * cycleTime * 1000);
                            if (new Date().getTime() >= expireTime
                                        .getTime() && "0".equals(hbParts[1]))
                            {
                                /*--------只对存活的线程上报--------*/
                                if (thread.isAlive())
                                {
                                    // Threads that are no longer alive are neither counted nor
                                    // reported and keep flag 0, so they are checked again on later
                                    // runs.
                                    hbExceptionCnt++;

                                    String threadName = thread.getClass().getName()
                                            + "@" + thread.getName();
                                    String msg = MsgSender.getEventInfo(
                                                threadName,
                                                "线程连续2个周期没有心跳",
                                                EventType.ADAPTER_HB_EXCEPTION,
                                                "线程连续2个周期没有心跳,上次心跳时间和周期为:"
                                                        + hbParts[0] + ","
                                                        + cycleTime, null);
                                    // 消息类型2：异常事件
                                    iMD.sendData(msg, LogType.EVENT);
                                    // Flag 1 keeps the same stale heartbeat from being counted or
                                    // reported again on later runs.
                                    ThreadMgr.getInstance().threadHbTimeMap.put(thread,
                                                hbParts[0] + "@1");
                                }
                            }
                        }
                        catch (ParseException e)
                        {
                            // A stored time that does not parse with Tools.sdf is only logged; the
                            // thread is still included in the report.
                            log.error(Tools.getStackTrace(e));
                        }
                    }
                }
            }
            // This default only fills the report; the map comparison above used the raw value.
            hbTime = hbTime == null ? "1970-01-01 00:00:00" : hbTime;
            
            TInfo info = new TInfo();
            info.setName(name);
            info.setStatus(status);
            info.setHbTime(hbTime);
            
            infoList.add(info);
        }
        
        // All threads go out in one message.
        iMD.sendData(PrintFormatUtils.getThreadInfo(tInfo), LogType.RUN);
    }
    
    /**
     * 处理值对象信息
     * 
     */
    private void valueObjSender()
    {
        // Each entry maps a value-object name to a count and becomes one report item.
        HashMap<String, Integer> map = ValueObjMgr.getInstance().cloneValueObjMap();
        if (map.size() == 0)
        {
            return;
        }
        
        List<VInfo> infoList = new ArrayList<VInfo>();
        
        // 加入rptTime
        ValueObjInfo voInfo = new ValueObjInfo();
        voInfo.setRptTime(rptTime);
        voInfo.setInfoList(infoList);
        
        // 取得value对象信息
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            VInfo vInfo = new VInfo();
            vInfo.setName(key);
            vInfo.setCount(map.get(key));
            infoList.add(vInfo);
        }
        iMD.sendData(PrintFormatUtils.getValueObjInfo(voInfo), LogType.RUN);
    }
    
    /**
     * 处理容器（队列）信息
     * 
     */
    private void containerSender()
    {
        Object value;
        HashMap<String, Object> map = ContainerMgr.getInstance().cloneContainerMap();
        int count = 0;
        if (map.size() == 0)
        {
            return;
        }
        
        List<CInfo> infoList = new ArrayList<CInfo>();
        
        // 加入rptTime
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setRptTime(rptTime);
        containerInfo.setInfoList(infoList);
        
        // 取得队列信息
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            value = map.get(key);
            
            // Null entries are skipped, so the report can hold fewer items than the map. If all
            // are null, nothing is sent.
            if (value == null)
            {
                continue;
            }
            
            CInfo cInfo = new CInfo();
            cInfo.setName(key);
            // Reset for each entry so a previous container's size is not carried over.
            count = 0;
            // Collections and maps report their size. Any other type is logged and reported with
            // count 0, so an array holding 5 elements is sent as 0.
            if (value instanceof Collection)
            {
                count = ((Collection<?>)value).size();
            }
            else if (value instanceof Map)
            {
                count = ((Map<?, ?>)value).size();
            }
            else
            {
                log.info("未定义的容器类型:" + value.getClass());
            }
            
            cInfo.setCount(count);
            infoList.add(cInfo);
        }
        if (infoList.size() == 0)
        {
            return;
        }
        iMD.sendData(PrintFormatUtils.getContainerInfo(containerInfo), LogType.RUN);
    }
    
    /**
     * 处理锁信息
     * 
     */
    private void lockSender()
    {
        // Each lock name maps to an integer status that is sent unchanged.
        HashMap<String, Integer> map = LockMgr.getInstance().cloneLockMap();
        if (map.size() == 0)
        {
            return;
        }
        
        List<LInfo> infoList = new ArrayList<LInfo>();
        
        // 加入rptTime
        LockInfo lockInfo = new LockInfo();
        lockInfo.setRptTime(rptTime);
        lockInfo.setInfoList(infoList);
        
        // 取得锁信息
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            Integer value = map.get(key);
            LInfo lInfo = new LInfo();
            lInfo.setName(key);
            lInfo.setStatus(value);
            infoList.add(lInfo);
        }
        iMD.sendData(PrintFormatUtils.getLockInfo(lockInfo), LogType.RUN);
    }
    
    /**
     * 处理内存信息
     * 
     */
    private void memorySender()
    {
        
        Runtime rt = Runtime.getRuntime();
        MemoryInfo mInfo = new MemoryInfo();
        
        // totalMemory is the heap the JVM currently holds, not the part in use; it is compared
        // with the highest value seen so far.
        long cur = rt.totalMemory();
        // Example: with a stored maximum of 256 MB, a reading of 300 MB replaces it and records
        // the current time, while a later reading of 280 MB leaves 300 MB and its time.
        if (cur > memoryUse.getValueOfMax())
        {
            memoryUse.setValueOfMax(cur);
            memoryUse.setTimeOfMax(Tools.sdf.format(new Date()));
        }
        
        // 加入rptTime
        mInfo.setRptTime(rptTime);
        
        // 取得内存信息
        mInfo.setValueOfXms(memoryUse.getValueOfXms());
        // maxMemory is the -Xmx ceiling. Xms is the initial heap size kept in MemoryUse.
        mInfo.setValueOfXmx(rt.maxMemory());
        mInfo.setValueOfMax(memoryUse.getValueOfMax());
        mInfo.setValueOfCurr(cur);
        mInfo.setTimeOfMax(memoryUse.getTimeOfMax());
        
        // Unlike the other senders, this one sends a message on every run.
        iMD.sendData(PrintFormatUtils.getMemoryInfo(mInfo), LogType.RUN);
    }
    /*************************** 提供给线程使用 end ***************************/
}
