/*
 * Creates the output channel for monitoring data once per process and starts the two periodic
 * reporters that use it. The first getInstance call loads Config, then launch picks JMS or file
 * output and schedules StatusSender and PMIndexSender on their own timers; later calls return the
 * same object. sendData and getEventInfo let other classes build event messages and send them
 * through that channel.
 */
package com.talrivex.waitmonitor;

import com.solretec.sysself.waitmonitor.WaitMonitor;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.common.LogType;
import com.talrivex.waitmonitor.messagedeal.FileDealImpl;
import com.talrivex.waitmonitor.messagedeal.IMessageDeal;
import com.talrivex.waitmonitor.messagedeal.JmsDealImpl;
import com.talrivex.waitmonitor.util.PrintFormatUtils;
import com.talrivex.waitmonitor.util.Tools;

import java.util.Date;
import java.util.Timer;

/**
 * (总控类)负责发送消息
 */
public class MsgSender
{
    /**
     * Set only once, under the class lock in the getInstance overloads.
     */
    private static MsgSender msgSender = null;
    
    private IMessageDeal iMD = null;
    
    private MsgSender()
    {
    }
    
    /**
     * Whichever overload runs first decides how Config is loaded; once the instance exists, later
     * calls ignore their arguments.
     */
    public static synchronized MsgSender getInstance()
    {
        if (msgSender == null)
        {
            msgSender = new MsgSender();
            // Config is loaded before launch because launch reads its JMS flag and both reporting
            // periods.
            Config.getInstance();
            msgSender.launch();
        }
        return msgSender;
    }
    
    public static synchronized MsgSender getInstance(String spaceId)
    {
        if (msgSender == null)
        {
            msgSender = new MsgSender();
            Config.getInstance(spaceId);
            msgSender.launch();
        }
        return msgSender;
    }
    
    public static synchronized MsgSender getInstance(String cfgFile, String appFile, String spaceId)
    {
        if (msgSender == null)
        {
            msgSender = new MsgSender();
            Config.getInstance(cfgFile, appFile, spaceId);
            msgSender.launch();
        }
        return msgSender;
    }
    
    /**
     * init creating the TImer.
     */
    private void launch()
    {
        if (Config.getInstance().isUseJMS())
        {
            iMD = new JmsDealImpl();
        }
        else
        {
            iMD = new FileDealImpl();
            // File mode first writes an extra version record whose log type depends on the
            // operating system; systemType 1 selects the Linux type.
            if (Tools.systemType == 1)
            {
                iMD.sendData(PrintFormatUtils.getVersionInfo(Tools.getVersion()), LogType.VERSION_LINUX);
            }
            else
            {
                iMD.sendData(PrintFormatUtils.getVersionInfo(Tools.getVersion()), LogType.VERSION_WINDOWS);
            }
        }
        // The same output object is handed to WaitMonitor, so it writes through the channel chosen
        // here.
        WaitMonitor.iMD = iMD;
        
        // After this record, two Timers are started, each with its own thread. A delay of 0 runs
        // the first report at once, and periods are configured in seconds: a perfPeriod of 30
        // gives 30000 ms between status reports.
        iMD.sendData(PrintFormatUtils.getVersionInfo(Tools.getVersion()), LogType.RUN);
        
        // StatusSender
        new Timer().schedule(new StatusSender(iMD), 0, Config.getInstance().getPerfPeriod() * 1000);
        // PMIndexSender
        new Timer().schedule(new PMIndexSender(iMD), 0, Config.getInstance().getStatisticPeriod() * 1000);
    }
    
    /**
     * 直接发送信息（其他类需要）
     * 
     */
    public void sendData(String msg)
    {
        // Every message sent through here is tagged as an event, whatever its content.
        iMD.sendData(msg, LogType.EVENT);
    }
    
    /**
     * 格式化事件消息
     * @param threadName
     * @param title
     * @param type
     * @param info
     * @param th
     * @return 事件消息
     */
    public static String getEventInfo(String threadName, String title, int type, String info, Throwable th)
    {
        // Callers send the result as an event (type 2). A stack trace is appended only when th is
        // non-null.
        String delimiter = Config.getInstance().getDelimiter();
        // With a delimiter of "=", the body holds lines such as "Title=..." and "Type=1" between
        // the header and "<End>", and CTime is formatted with Tools.sdf.
        StringBuffer sb = new StringBuffer();
        sb.append("<Event ProcName=" + Config.getInstance().getIdentifier()
                + ">\n");
        sb.append("ThrName").append(delimiter).append(threadName).append("\n");
        sb.append("Title").append(delimiter).append(title).append("\n");
        sb.append("Type").append(delimiter).append(type).append("\n");
        sb.append("CTime").append(delimiter)
                .append(Tools.sdf.format(new Date())).append("\n");
        sb.append("Info").append(delimiter).append(info).append("\n");
        if (th != null)
        {
            sb.append(Tools.getStackTrace(th)).append("\n");
        }
        sb.append("<End>\n");
        return sb.toString();
    }
}
