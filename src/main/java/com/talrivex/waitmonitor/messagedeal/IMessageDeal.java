/*
 * Common contract for sending a message of a given type flag.
 */
package com.talrivex.waitmonitor.messagedeal;

public interface IMessageDeal
{
	public boolean sendData(String msg, int iFlag);
}
