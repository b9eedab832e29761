/*
 * Turns a throwable or an event constant into a one-line event text and logs it at error level.
 * The throwable paths ask the JudgeEvent singleton for a bean holding the matched event and its
 * description. The event number is level, type and error number joined, and getEventDesc lays out
 * step, number, cause and description, each led by sep. Every printEvent overload builds that text
 * inside a try and, on any Throwable, writes a fixed message and the stack trace to stderr instead
 * of passing it on. getLevelForDesc and getLevelForEventNo read the level digit back out of those
 * strings.
 */
package com.solretec.event;

import com.solretec.event.judge.JudgeEvent;
import com.solretec.event.judge.JudgeEventBean;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventUtils extends RunEventUtils {

	/**
	 * Hides the inherited RunEventUtils logger, so messages from this class are logged under the
	 * EventUtils name.
	 */
	protected static final Logger LOG = LoggerFactory.getLogger(EventUtils.class);

	/**
	 * Delimiter placed before every field by getEventDesc; since it is public and not final,
	 * reassigning it changes all later descriptions, while getLevelForDesc searches only for the
	 * number label and does not depend on it.
	 */
	public static String sep = "@#";

	public static JudgeEventBean judge(Throwable e, String eventType) {
		JudgeEventBean jeb = null;
		try {
			jeb = JudgeEvent.getInstance().judge(e, eventType);
		} catch (ClassNotFoundException e1) {
			LOG.error("事件分类判断异常", e1);
		} catch (InstantiationException e1) {
			LOG.error("事件分类判断异常", e1);
		} catch (IllegalAccessException e1) {
			LOG.error("事件分类判断异常", e1);
		} catch (IOException e1) {
			LOG.error("事件分类判断异常", e1);
		}
		// Null when one of the four checked exceptions was caught; judgeEvent and the getEventDesc
		// overloads call getEvn() on it directly, so they then throw NullPointerException, which
		// the printEvent wrappers catch.
		return jeb;
	}

	public static IfEvent judgeEvent(Throwable e, String eventType) {
		return judge(e, eventType).getEvn();
	}

	/**
	 * Expects "fully.qualified.EnumClass.CONSTANT", e.g. "com.solretec.event.SocketEventCause.OTHER"
	 * splits into the class name and "OTHER". A string with no dot gives idx -1 and substring(0,
	 * -1) throws.
	 */
	public static IfEvent instanceEvent(String eventEnumClass) throws ClassNotFoundException {
		int idx = eventEnumClass.lastIndexOf(".");
		String enumClass = eventEnumClass.substring(0, idx);
		String enumType = eventEnumClass.substring(idx + 1);
		Class clazz = Class.forName(enumClass);
		// Enum.valueOf throws IllegalArgumentException if the class is not an enum or has no
		// constant of that name, and the cast throws ClassCastException if the enum does not
		// implement IfEvent.
		IfEvent en = (IfEvent) Enum.valueOf(clazz, enumType);
		return en;
	}

	public static String createEventNo(String levelNo, String typeNo, String eventNo) {
		// Plain concatenation with no separator or padding, e.g. level "2", type "20" and number
		// "1101" give "2201101"; the level must stay one character for the getLevel readers below
		// to find it.
		return levelNo.concat(typeNo).concat(eventNo);
	}

	public static String createEventNo(IfEvent evn) {
		return createEventNo(evn.getLevel(), evn.getType(), evn.getErrNo());
	}

	public static String replaceNewLine(String msg) {
		// Removes only \n, so any \r is kept; null passes through unchanged.
		return msg == null ? null : msg.replace("\n", "");
	}

	public static String getEventDesc(String step, String no, String cause, String desc, String eMsg) {
		// 156 is only an initial capacity; the builder grows as needed.
		StringBuilder bud = new StringBuilder(156);
		// With the default sep this yields "@#事件环节：step@#事件编码：no@#事件原因：cause@#事件描述：desc"; null
		// arguments appear as the text "null".
		bud.append(sep).append("事件环节：").append(step).append(sep).append("事件编码：").append(no).append(sep).append("事件原因：")
				.append(cause).append(sep).append("事件描述：").append(desc);
		return bud.toString();
	}

	public static String getEventDesc(String step, String eventType, Throwable e) {
		// Number and cause come from the judged event constant, but the description comes from the
		// bean itself rather than the constant's getDesc().
		JudgeEventBean jeb = judge(e, eventType);
		IfEvent evn = jeb.getEvn();
		String no = createEventNo(evn);
		return getEventDesc(step, no, evn.getCause(), jeb.getDesc(), e.getMessage());
	}

	public static String getEventDesc(String step, IfEvent evn, String desc, Throwable e) {
		return getEventDesc(step, createEventNo(evn), evn.getCause(), desc, e.getMessage());
	}

	public static String getEventDesc(String step, IfEvent evn, String desc) {
		return getEventDesc(step, createEventNo(evn), evn.getCause(), desc, null);
	}

	public static void printEvent(String step, String no, String cause, String desc, String eMsg) {
		try {
			LOG.error(getEventDesc(step, no, cause, desc, eMsg));
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	/**
	 * 
	 * @param step
	 *            环节
	 * @param eventType
	 *            事件类型编码
	 * @param e
	 *            异常
	 * @param causeType
	 *            原因前缀
	 * @return 事件描述
	 */
	public static String getEventDesc(String step, String eventType, Throwable e, String causeType) {
		JudgeEventBean jeb = judge(e, eventType);
		IfEvent evn = jeb.getEvn();
		String no = createEventNo(evn);
		// The cause gets causeType and a hyphen in front, e.g. causeType "DB" with cause "其他异常"
		// gives "DB-其他异常".
		return getEventDesc(step, no, causeType + "-" + evn.getCause(), jeb.getDesc(), e.getMessage());
	}

	/**
	 * 
	 * @param step
	 *            环节
	 * @param eventType
	 *            事件类型编码
	 * @param e
	 *            异常 打印事件,事件类型异常
	 */
	public static void printEvent(String step, String eventType, Throwable e) {
		try {
			// The throwable goes in as the logger's last argument so its stack trace is logged
			// after the event text.
			LOG.error(getEventDesc(step, eventType, e), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	/**
	 * 
	 * @param step
	 *            环节
	 * @param evn
	 *            事件类型
	 * @param desc
	 *            描述
	 * @param e
	 *            异常 打印事件,事件类型异常
	 */
	public static void printEvent(String step, IfEvent evn, String desc, Throwable e) {
		try {
			LOG.error(getEventDesc(step, evn, desc, e), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	/**
	 * 
	 * @param step
	 *            环节
	 * @param evn
	 *            事件类型
	 * @param desc
	 *            描述
	 */
	public static void printEvent(String step, IfEvent evn, String desc) {
		try {
			LOG.error(getEventDesc(step, evn, desc));
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(Logger log, String step, String no, String cause, String desc, String eMsg) {
		try {
			// Same as the LOG-based overloads but writes to the caller's logger, so the event
			// appears under the caller's category.
			log.error(getEventDesc(step, no, cause, desc, eMsg));
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(Logger log, String step, String eventType, Throwable e) {
		try {
			log.error(getEventDesc(step, eventType, e), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(Logger log, String step, IfEvent evn, String desc, Throwable e) {
		try {
			log.error(getEventDesc(step, evn, desc, e), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(Logger log, String step, IfEvent evn, String desc) {
		try {
			log.error(getEventDesc(step, evn, desc));
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(Logger log, String step, String eventType, String causeType, Throwable e) {
		try {
			log.error(getEventDesc(step, eventType, e, causeType), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	public static void printEvent(String step, String eventType, String causeType, Throwable e) {
		try {
			LOG.error(getEventDesc(step, eventType, e, causeType), e);
		} catch (Throwable tx) {
			System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
			tx.printStackTrace();
		}
	}

	/**
	 * 取事故等级
	 * 
	 * @param eventDesc
	 *            事件描述
	 * @return 事故等级, -1错误
	 */
	public static String getLevelForDesc(String eventDesc) {
		int idx;
		if (eventDesc != null && !"".equals(eventDesc)) {
			// The label is five characters, so idx + 5 is the first character of the event number,
			// which is its level; e.g. "@#事件编码：2201101@#..." yields "2".
			idx = eventDesc.indexOf("事件编码：");
			if (idx != -1 && eventDesc.length() >= idx + 6) {
				return eventDesc.substring(idx + 5, idx + 6);
			} else {
				return "-1";
			}
		} else {
			return "-1";
		}
	}

	/**
	 * 取事故等级
	 * 
	 * @param eventNo
	 *            事件编号
	 * @return 事故等级, -1错误
	 */
	public static String getLevelForEventNo(String eventNo) {
		if (eventNo != null && !"".equals(eventNo)) {
			// The level is the first character because createEventNo puts it first; "-1" marks
			// null or empty input.
			return eventNo.substring(0, 1);
		} else {
			return "-1";
		}
	}

	public static String getCleanEventDesc(String step, IfEvent evn) {
		// Uses the fixed description 清除 with no throwable to build the text for a cleared event.
		return getEventDesc(step, evn, "清除");
	}

}
