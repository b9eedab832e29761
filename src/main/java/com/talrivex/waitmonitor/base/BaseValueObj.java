/*
 * Keeps a live count per concrete class name in ValueObjMgr: plus one on construction, minus one
 * at finalization.
 */
package com.talrivex.waitmonitor.base;

import com.talrivex.waitmonitor.manager.ValueObjMgr;

public class BaseValueObj {
    
	public BaseValueObj(){
		ValueObjMgr.getInstance().modAmount(this.getClass().getName(), 1);
	}
	
    public void finalize() throws Throwable{
    	ValueObjMgr.getInstance().modAmount(this.getClass().getName(), -1);
    }
}
