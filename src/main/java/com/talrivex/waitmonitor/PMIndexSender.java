/*
 * Reports statistic indicators that have not been sent yet, on the timer that MsgSender sets up.
 * Each run stamps one report time, collects every indicator from PMIndexMgr whose status is 0 and
 * marks it 1. It then sends them together as one statistic message, so each value goes out once.
 */
package com.talrivex.waitmonitor;

import com.talrivex.waitmonitor.bean.SInfo;
import com.talrivex.waitmonitor.bean.StatisticInfo;
import com.talrivex.waitmonitor.common.IndexInfo;
import com.talrivex.waitmonitor.common.LogType;
import com.talrivex.waitmonitor.manager.PMIndexMgr;
import com.talrivex.waitmonitor.messagedeal.IMessageDeal;
import com.talrivex.waitmonitor.util.PrintFormatUtils;
import com.talrivex.waitmonitor.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 负责发送统计值
 */
public class PMIndexSender extends TimerTask
{
    /**
     * Logs under MsgSender's logger name, so these lines appear in that category.
     */
    private static Logger log = LoggerFactory.getLogger(MsgSender.class.getName());
    
    private IMessageDeal iMD;
    
    private String rptTime;
    
    public PMIndexSender(IMessageDeal iMD)
    {
        this.iMD = iMD;
    }
    
    @Override
    public void run()
    {
        log.info("上报告警统计开始！！！");
        
        // One timestamp per run is shared by every entry in the report.
        rptTime = Tools.getCurrentTime();
        
        // 上报告警统计
        pmIndexInfoSender();
        
        log.info("上报告警统计结束！！！");
    }
    
    /*************************** 提供给线程使用 beg ***************************/
    /**
     * 处理统计信息
     * 
     */
    private void pmIndexInfoSender()
    {
        // Entries of this map are changed in place below, so the status updates are seen by the
        // next run.
        Map<Integer, IndexInfo> map = PMIndexMgr.getInstance().getPmIndexMap();
        if (map.size() == 0)
        {
            return;
        }
        
        List<SInfo> infoList = new ArrayList<SInfo>();
        
        // 加入rptTime
        StatisticInfo statisticInfo = new StatisticInfo();
        statisticInfo.setRptTime(rptTime);
        statisticInfo.setInfoList(infoList);
        
        // 取得统计指标信息
        Iterator<Map.Entry<Integer, IndexInfo>> it = map.entrySet().iterator();
        while (it.hasNext())
        {
            IndexInfo entryValue = it.next().getValue();
            // Status 0 means not yet reported; entries already marked 1 are skipped.
            if (entryValue.getStatus() == 0)
            {
                SInfo sInfo = new SInfo();
                sInfo.setStatisTime(entryValue.getStatisTime());
                sInfo.setStatisCycle(entryValue.getStatisCycle());
                sInfo.setType(entryValue.getType());
                sInfo.setStatus(entryValue.getValue());
                
                // The flag is inverted on output: a complemented value is sent as 0, any other
                // value as 1.
                if (entryValue.isComplementFlag())
                {// 补齐数据
                    sInfo.setComplementFlag(0);
                }
                else
                {// 非补齐数据
                    sInfo.setComplementFlag(1);
                }
                
                infoList.add(sInfo);
                
                // The entry is marked as reported as soon as it is added, before the message is
                // sent.
                entryValue.setStatus(1);// 状态已上报
            }
        }
        
        // Nothing is sent when every indicator was already reported.
        if (statisticInfo.getInfoList().size() != 0)
        {
            iMD.sendData(PrintFormatUtils.getStatisticInfo(statisticInfo), LogType.STATISTIC);
        }
    }
    /*************************** 提供给线程使用 end ***************************/
}
