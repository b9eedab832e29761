/*
 * Builds the text of a clearing event. Each overload derives an event number and a cause from its
 * inputs, then passes them to the five-string getEventDesc. That method lays out step, number and
 * cause and ends with the fixed word CLEAN.
 */
package com.solretec.event;

import com.solretec.event.judge.JudgeEventBean;

public class ClearEventUtils extends EventUtils
{
	private final static String CLEAN = "清除";

	/**
	 * Fields are joined with the inherited sep. For example, step "采集" and no "1301" give
	 * sep+"事件环节：采集"+sep+"事件编码：1301"+sep+"事件原因：…"+sep+"事件描述：清除". The description field is always
	 * CLEAN.
	 */
	public static String getEventDesc(String step, String no, String cause,String desc,String eMsg)
	{
		StringBuilder bud = new StringBuilder(156);
		
		bud.append(sep)
			.append("事件环节：").append(step).append(sep)
			.append("事件编码：").append(no).append(sep)
			.append("事件原因：").append(cause).append(sep)
			.append("事件描述：").append(CLEAN);
		return bud.toString();
	}
	
	/**
	 * The event and its description come from the JudgeEventBean returned by judge. e must not be
	 * null, because its message is read.
	 */
	public static String getEventDesc(String step, String eventType,Throwable e)
	{
		JudgeEventBean jeb = judge(e, eventType);
		IfEvent evn = jeb.getEvn();
		String no = createEventNo(evn);
		return getEventDesc(step, no, evn.getCause(),jeb.getDesc(),e.getMessage());
	}
	
	public static String getEventDesc(String step, IfEvent evn,String desc,Throwable e)
	{
		return getEventDesc(step, createEventNo(evn), evn.getCause(),desc,e.getMessage());
	}
	
	public static String getEventDesc(String step, IfEvent evn,String desc)
	{
		return getEventDesc(step, createEventNo(evn), evn.getCause(),desc,null);
	}
	
	/**
	 * The cause is prefixed with causeType and a dash, giving for example "查询失败-数据库查询失败".
	 */
	public static String getEventDesc(String step, String eventType,Throwable e,String causeType)
	{
	    JudgeEventBean jeb = judge(e, eventType);
        IfEvent evn = jeb.getEvn();
        String no = createEventNo(evn);
        return getEventDesc(step, no, causeType+"-"+evn.getCause(),jeb.getDesc(),e.getMessage());
	}
}
