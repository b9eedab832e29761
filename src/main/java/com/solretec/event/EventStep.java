/*
 * Holds the stage names as plain strings: interface, collection, adaptation, reporting and other.
 * They suit the step argument that ClearEventUtils writes after "事件环节：".
 */
package com.solretec.event;

public class EventStep
{
	public final static String INTERFACE = "接口";
	
	public final static String COLLECT = "采集";
	
	public final static String ADAPTED = "适配";
	
	public final static String REPORT = "上报";
	
	public final static String OTHER = "其他";
}
