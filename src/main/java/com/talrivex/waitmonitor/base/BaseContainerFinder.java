/*
 * Each instance registers itself with ContainerMgr when constructed and removes itself when
 * finalized by the garbage collector.
 */
package com.talrivex.waitmonitor.base;

import com.talrivex.waitmonitor.manager.ContainerMgr;

public class BaseContainerFinder{
    public BaseContainerFinder() throws IllegalArgumentException, IllegalAccessException{
        ContainerMgr.addKTContainer(this);
    }
    
    public void finalize() throws Throwable{
        ContainerMgr.removeKTContainer(this);
    }
}
