/*
 * Holds one judge rule read from the config: its event type, the IJudge that tests exceptions, its
 * parameter string and the event enum it reports. Setting dealClass or returnEnumClass resolves
 * the class by name at once, so those setters do the reflective work and their errors appear as
 * printed stack traces. The event number is built lazily from the enum.
 */
package com.solretec.event.judge;

import com.solretec.event.EventUtils;
import com.solretec.event.IfEvent;

/**
 * @about 判断事件类型bean
 * 
 */
public class JudgeEventBean {
	private String eventType;// 事件类型，被多处处理
	private String dealClass;// 处理类名称
	private String dealParam;// 判断参数，格式：以“#$^”隔开
	private String returnEnumClass;// 返回枚举类名称
	private IfEvent evn;// 事件枚举
	private IJudge judge;// 事件判断处理类
	private String eventNo;// 事件id
	private String desc;// 事件描述

	public String getDealClass() {
		return dealClass;
	}

	public void setDealClass(String dealClass) {
		this.dealClass = dealClass;
		// Null or empty leaves judge untouched; on a lookup or construction failure the stack
		// trace is printed and judge keeps its previous value, null for a fresh bean.
		if (dealClass == null || dealClass.equals("")) {
			return;
		}
		try {
			// Needs a public no-argument constructor.
			judge = (IJudge) Class.forName(dealClass).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public String getDealParam() {
		return dealParam;
	}

	public void setDealParam(String dealParam) {
		this.dealParam = dealParam;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getReturnEnumClass() {
		return returnEnumClass;
	}

	public void setReturnEnumClass(String returnEnumClass) {
		this.returnEnumClass = returnEnumClass;
		try {
			evn = EventUtils.instanceEvent(returnEnumClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public IfEvent getEvn() {
		return evn;
	}

	public void setEvn(IfEvent evn) {
		this.evn = evn;
	}

	public IJudge getJudge() {
		return judge;
	}

	public void setJudge(IJudge judge) {
		this.judge = judge;
	}

	public String getEventNo() {
		// Created on first call once evn is set and then kept, so toString may also create it.
		if ((eventNo == null || eventNo.equals("")) && evn != null) {
			eventNo = EventUtils.createEventNo(evn);
		}
		return eventNo;
	}

	public void setEventNo(String eventNo) {
		this.eventNo = eventNo;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass()).append("\n");
		buf.append("dealClass: ").append(dealClass).append("\n");
		buf.append("dealParam: ").append(dealParam).append("\n");
		buf.append("returnEnumClass: ").append(returnEnumClass).append("\n");
		buf.append("eventNo: ").append(getEventNo()).append("\n");
		buf.append("evn: ").append(evn).append("\n");
		buf.append("desc: ").append(desc).append("\n");
		return buf.toString();
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
