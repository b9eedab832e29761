/*
 * Base for worker threads: each subclass instance registers with the shared ThreadMgr at
 * construction and is removed at finalization.
 */
package com.talrivex.waitmonitor.base;

import com.talrivex.waitmonitor.manager.ThreadMgr;
import com.talrivex.waitmonitor.util.Tools;

import java.util.Date;

public class BaseThread extends Thread{
    /**
     * Starts as the creation time formatted with Tools.sdf.
     */
    protected String hbTime = Tools.sdf.format(new Date()); // 最近一次心跳汇报时间
    
    protected int cycleTime; // 该线程处理的一个周期时间（秒）
    
    public BaseThread(){
        // A plain BaseThread is never registered; only subclasses are.
        if (!this.getClass().equals(BaseThread.class)){
            ThreadMgr.getInstance().addThread(this);
        }
    }
    
    // 将该线程从线程管理容器中移除
    public void finalize()throws Throwable{
        ThreadMgr.getInstance().removeThread(this);
    }
    
    
}
