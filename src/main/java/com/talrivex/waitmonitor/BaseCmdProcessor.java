/*
 * Runs as a thread that, when JMS is enabled, subscribes to a command topic and every 60 seconds
 * checks whether the process must exit because of heartbeat errors. run builds the consumer
 * through init, falls back to the bounded retries in reInit, and registers this object as the
 * listener, so the JMS client calls onMessage for each message. A text message containing
 * "<ExitProc" runs terminateProc and then sends a reply naming this process through MsgSender. The
 * heartbeat check reads the counter that StatusSender keeps, sends an event and calls
 * System.exit(1).
 */
package com.talrivex.waitmonitor;

import com.solretec.jms.Consumer;
import com.solretec.jms.IListener;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.util.Tools;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接受jms发送过来的命令的处理器
 */
public class BaseCmdProcessor extends Thread implements IListener
{
    
    protected static Logger log = LoggerFactory.getLogger(BaseCmdProcessor.class.getName());
    
    /**
     * JMS消费者对象
     */
    private Consumer consumer;
    
    /**
     * 线程主体方法
     * 
     */
    @Override
    public void run()
    {
        // Returns without creating a consumer when JMS is disabled, so no ExitProc command can
        // arrive and no heartbeat exit is checked in that mode.
        if (!Config.getInstance().isUseJMS())
        {
            return;
        }
        
        log.info("初始化命令处理器...");
        // 初始化client(消费者)
        if (!init())
        {
            // If the first attempt fails, reInit keeps retrying with pauses. run goes on into the
            // loop below even if every retry fails, so the heartbeat exit check still runs without
            // a consumer.
            reInit();
        }
        log.info("完成初始化命令处理器！");
        while (true)
        {
            try
            {
                // The counter is polled once a minute, so an exit can follow up to about 60
                // seconds after StatusSender counts a missing heartbeat.
                sleep(60 * 1000);// 休眠60s
            }
            catch (InterruptedException e)
            {
                // An interrupt only cuts this wait short; the loop carries on, so interrupting the
                // thread does not stop it.
                e.printStackTrace();
            }
            // Any value above zero with hbExceptionExit set ends the process, even when only one
            // monitored thread has stopped beating.
            if (StatusSender.hbExceptionCnt.intValue() > 0 && Config.getInstance().isHbExceptionExit())
            {
                // The event type is 1 and no throwable is passed, so the message carries no stack
                // trace.
                String msg = MsgSender.getEventInfo(Thread.currentThread().getName(), "心跳异常，程序退出", 1,
                    "心跳异常，程序退出", null);
                log.info("发送事件信息:\n" + msg);
                MsgSender.getInstance().sendData(msg);
                log.info("准备退出程序...");
                // terminateProc runs before System.exit, so an override of it gets the chance to
                // do its shutdown work on this path too.
                this.terminateProc();
                log.info("完成准备退出程序！");
                
                System.exit(1);
            }
        }
    }
    
    /**
     * 初始化client(消费者)
     * 
     */
    private boolean init()
    {
        boolean flag = true;
        log.info("初始化订阅模式消费者...");
        String url = Config.getInstance().getJmsUrl();
        String theme = Config.getInstance().getJmsTheme();
        // Every uppercase C in the configured theme name becomes W before subscribing, so the
        // topic used differs from the configured name whenever it contains a C.
        theme = theme.replaceAll("C", "W");
        String user = Config.getInstance().getJmsUser();
        String password = Config.getInstance().getJmsPassword();
        
        consumer = new Consumer(url);
        // Credentials are set only when a non-empty user is configured; otherwise the consumer
        // gets none.
        if (user != null && !user.equals(""))
        {
            consumer.setsUserName(user);
            consumer.setsPassWord(password);
        }
        consumer.setsThemeName(theme);
        consumer.setsClientID(Config.getInstance().getIdentifier());
        
        // 初始化持久订阅者
        try
        {
            if (consumer != null)
            {
                consumer.createDurableSubscriber();
            }
        }
        catch (Exception e)
        {
            // On failure the consumer is closed and set to null, so the listener step below is
            // skipped and init returns false.
            try
            {
                consumer.closeAll();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            log.error("创建持久订阅消费者失败！");
            log.error(Tools.getStackTrace(e));
            consumer = null;
            flag = false;
        }
        
        // 初始化持久订阅者的监听器
        try
        {
            if (consumer != null)
            {
                // Registering this object makes onMessage the callback for every message on the
                // subscription.
                consumer.setMessageListener(this);
            }
        }
        catch (Exception e)
        {
            try
            {
                consumer.closeAll();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            log.error("创建持久订阅消费者监听器失败！");
            log.error(Tools.getStackTrace(e));
            consumer = null;
            flag = false;
        }
        if (flag)
        {
            log.info("完成初始化订阅模式消费者！");
        }
        return flag;
    }
    
    /**
     * 重新初始化client
     * 
     */
    public void reInit()
    {
        // Any existing consumer is closed first so the retries start from a new one.
        if (consumer != null)
        {
            try
            {
                consumer.closeAll();
                consumer = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // init失败时重新初始化(循环N次)
        int num = 0;
        // Worked example with initNum 3: init fails with num 0, 1 and 2, each time followed by a
        // sleep and num++. It then fails with num 3, and 3 >= 3 breaks, so init is called four
        // times here with three sleeps.
        while (!init())
        {
            if (consumer != null)
            {
                try
                {
                    consumer.closeAll();
                    consumer = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            // 重新初始化次数达到上限，结束重初始化
            if (num >= Config.getInstance().getInitNum())
            {
                break;
            }
            
            log.info("重新初始化次数:" + (num + 1) + ",失败,睡眠" + Config.getInstance().getSleepTime()
                + "秒");
            try
            {
                // getSleepTime is in seconds; multiplying by 1000 gives the milliseconds that
                // sleep expects.
                Thread.sleep(Config.getInstance().getSleepTime() * 1000);// 睡眠
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            num++;
        }
    }
    
    /**
     * 消息入口，异步监听消息队列
     * 
     */
    public void onMessage(Message message)
    {
        try
        {
            if (message instanceof TextMessage)
            {
                String tm = ((TextMessage)message).getText();
                log.info(tm);
                // 发来终止命令
                if (tm.indexOf("<ExitProc") != -1)
                {
                    // The process is not ended here: terminateProc runs first, then terminateReady
                    // reports that preparation is done.
                    terminateProc();
                    terminateReady();
                }
            }
            else
            {
                log.warn("未处理的消息类型！" + message.getJMSType());
            }
        }
        catch (JMSException e)
        {
            log.error("获取JMS消息失败！");
            log.error(Tools.getStackTrace(e));
            // A read failure rebuilds the subscription from inside this callback, which can hold
            // it for the whole retry period.
            reInit();
        }
    }
    
    /**
     * 接受命令，终止程序
     * 
     */
    protected void terminateProc()
    {
        // Here it only logs. Because it is protected it can be overridden, and both the exit
        // command and the heartbeat exit call it.
        log.info("准备退出程序...");
        
        log.info("完成准备退出程序！");
    }
    
    /**
     * 发送退出消息
     * 
     */
    private void terminateReady()
    {
        // The reply is a header naming this process followed by an "<End>" line, and it is sent as
        // an event through MsgSender.
        String msg = "<ExitProcRet  ProcName=" + Config.getInstance().getIdentifier() + ">\n";
        msg += "<End>\n";
        
        log.info("发送程序终止准备完毕消息:\n" + msg);
        
        MsgSender.getInstance().sendData(msg);
    }
}
