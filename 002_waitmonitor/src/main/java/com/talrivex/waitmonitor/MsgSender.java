/*
 * Collects this process's runtime statistics and reports them, together with event messages, as
 * JMS text messages. The single instance runs as a thread when the configuration enables JMS. Each
 * cycle builds thread, value-object, container, lock, memory and index sections, sends them,
 * closes the producer and sleeps for the configured period. Messages containing "<Event" and all
 * other messages are kept in two separate retry lists. A failed send appends the message to its
 * list and blocks in reInit until a new producer connects; the next sendData call then sends
 * pending events before other messages.
 */
package com.talrivex.waitmonitor;

import com.solretec.jms.Producers;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.common.EventType;
import com.talrivex.waitmonitor.common.IndexInfo;
import com.talrivex.waitmonitor.manager.ContainerMgr;
import com.talrivex.waitmonitor.manager.LockMgr;
import com.talrivex.waitmonitor.manager.PMIndexMgr;
import com.talrivex.waitmonitor.manager.ThreadMgr;
import com.talrivex.waitmonitor.manager.ValueObjMgr;
import com.talrivex.waitmonitor.util.Tools;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.jms.TextMessage;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * sendData and the flagged sendOneData are synchronized on this instance, so outside callers and
 * the reporting loop take turns. getThreadInfo calls sendData again from the loop's own thread,
 * which the reentrant monitor allows.
 */
public class MsgSender extends Thread {
	private static Logger	    	log 	                = Logger.getLogger(MsgSender.class.getName());
	
	private Producers producers;
	
	private static MsgSender msgSender;
	
	/**
	 * Set by run before init is first called, so init must not run earlier.
	 */
	private Element jmsEle;
	
	/*--------保存发送不成功的消息--------*/
	private List<String> eventMsgList = new LinkedList<String>();
	
	/**
	 * Holds failed non-event messages. Like the event list, the send methods cap it at 1000
	 * entries.
	 */
	private List<String> nonEventMsgList = new LinkedList<String>();
	
	private MemoryUse memoryUse = new MemoryUse();
	
	/**
	 * Counts threads currently flagged for a missed heartbeat. getThreadInfo increments it when it
	 * raises the event and decrements it when a flagged thread's heartbeat time changes.
	 */
	public static Integer hbExceptionCnt = 0;
	
	private MsgSender() {
		
	}
	
	/**
	 * 初始化生产者
	 */
	public boolean init() {
		// Returns false only when opening the session throws. The producer object is replaced on
		// every call.
		boolean flag = true;
		log.info("初始化队列模式生产者...");
		String url = jmsEle.getChildTextTrim("url");
		String theme = jmsEle.getChildTextTrim("agentSendTheme");
		String user = jmsEle.getChildTextTrim("user");
		String password = jmsEle.getChildTextTrim("password");
		
		producers = new Producers(url);
		producers.setsThemeName(theme);
		// The configured lifetime is in seconds; multiplying by 1000L gives milliseconds in long
		// arithmetic.
		producers.setiTimeToLive(Config.getInstance().getMsgLifeCycle() * 1000L);
		if (user != null && !user.equals("")) {
			producers.setsUserName(user);
			producers.setsPassWord(password);
		}
		
		/*--------获取连接--------*/
		try {
			producers.getSession();
			log.info("完成初始化队列模式生产者！");
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * Returns only once init succeeds, so a send failure holds the sender, and any caller waiting
	 * on its monitor, until a connection is made.
	 */
	public void reInit() {
		if (producers != null) {
			try {
				producers.closeAll();
				producers = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// With getInitNum of 3, failures 1 to 3 each sleep getInitSleep seconds. The 4th failure
		// sleeps getSleepTime seconds and resets num to 0, and the pattern repeats.
		int num = 0;
		while (true) {
			if (!init()) {
				if (num < Config.getInstance().getInitNum()) {
					log.info("重新初始化次数:" + (num + 1) + ",失败,睡眠"
							+ Config.getInstance().getInitSleep() + "秒");
					try {
						Thread.sleep(Config.getInstance().getInitSleep() * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					num++;
				} else if (num == Config.getInstance().getInitNum()) {
					log.info("连续初始化" + num + "次失败，睡眠"
							+ Config.getInstance().getSleepTime() + "秒");
					try {
						Thread.sleep(Config.getInstance().getSleepTime() * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					num = 0;
				}
			} else
				break;
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls create one instance. The thread starts only when
	 * JMS is enabled; otherwise sendData returns at once.
	 */
	public synchronized static MsgSender getInstance() {
		if (msgSender == null) {
			msgSender = new MsgSender();
			
			if (Config.getInstance().isUseJMS()) {
				msgSender.start();
			}
		}
		return msgSender;
	}
	
	/**
	 * 发送数据
	 * @param msg
	 */
	public synchronized void sendData(String msg) {
		if (!Config.getInstance().isUseJMS())
			return;
		// size starts as the pending count and includes the new message when it is an event, so
		// the copy below takes the whole list.
		int size = eventMsgList.size();
		/*--------若为事件消息，先保存在队列中--------*/
		if (msg.indexOf("<Event") >= 0) {
			eventMsgList.add(msg);
			size++;
		}
		List<String> list = new LinkedList<String>();
		list.addAll(eventMsgList.subList(0, size));
		// Copying and then clearing means a message that fails again in this pass lands in the
		// fresh list for the next call. It is not retried in a loop here.
		eventMsgList.clear();
		for (int i = 0; i < size; i++) {
			sendOneData(list.get(i));
		}
		
		// Non-event messages are sent only after all pending events, so events keep priority. A
		// new message goes into exactly one of the two lists.
		size = nonEventMsgList.size();
		if (msg.indexOf("<Event") == -1) {
			nonEventMsgList.add(msg);
			size++;
		}
		list.clear();
		list.addAll(nonEventMsgList.subList(0, size));
		nonEventMsgList.clear();
		for (int i = 0; i < size; i++) {
			sendOneData(list.get(i));
		}
	}
	
	/**
	 * 发送指标消息
	 * @param msg
	 * @param complementFlag
	 */
	private synchronized void sendOneData(String msg, boolean complementFlag) {
		try {
			String rpttime = Tools.sdf.format(new Date());
			TextMessage tm = (TextMessage) producers.getSession()
					.createTextMessage(msg);
			tm.setStringProperty("RptTime", rpttime);
			// Tells the receiver whether the index report includes complemented entries, as
			// collected in getPMIndexInfo.
			tm.setBooleanProperty("complementFlag", complementFlag);
			tm = (TextMessage) producers.sendByQueue(tm);
			log.info("上报消息:\n" + msg + "\ncomplementFlag:" + complementFlag); // 一般为INFO
			log.info("上报时间:" + rpttime + " JMS ID:" + tm.getJMSMessageID());

		} catch (Exception e) {
			log.error("发送消息失败！");
			log.error(Tools.getStackTrace(e));
			/*--------保存发送失败的消息--------*/
			if (msg.indexOf("<Event") >= 0) {
				int size = eventMsgList.size();
				// At 1000 entries the oldest are dropped: subList(size - 999, size) keeps the
				// newest 999, and adding this message brings the list back to 1000.
				if (size >= 1000) {
					log.warn("事件消息数量超过1000，保留最近的！");
					eventMsgList = new LinkedList<String>(eventMsgList.subList(size - 999, size));
				}
				// After the message is queued, reInit blocks until a new producer is connected, so
				// later sends use it.
				eventMsgList.add(msg);
			} else {
				int size = nonEventMsgList.size();
				if (size >= 1000) {
					log.warn("非事件消息数量超过1000，保留最近的！");
					nonEventMsgList = new LinkedList<String>(nonEventMsgList.subList(size - 999, size));
				}
				nonEventMsgList.add(msg);
			}
			
			/*--------重新初始化生产者--------*/
			reInit();
		}
	}
	
	/**
	 * 发送普通消息
	 * @param msg
	 */
	private void sendOneData(String msg) {
		// Same path as the flagged overload but without the complementFlag property. It is called
		// only from the synchronized sendData, which guards both lists.
		try {
			String rpttime = Tools.sdf.format(new Date());
			
			TextMessage tm = (TextMessage) producers.getSession()
					.createTextMessage(msg);
			tm.setStringProperty("RptTime", rpttime);
			tm = (TextMessage) producers.sendByQueue(tm);
			log.info("上报消息:\n" + msg); // 一般为INFO
			log.info("上报时间:" + rpttime + " JMS ID:" + tm.getJMSMessageID());

		} catch (Exception e) {
			log.error("发送消息失败！");
			log.error(Tools.getStackTrace(e));
			
			/*--------保存发送失败的消息--------*/
			if (msg.indexOf("<Event") >= 0) {
				int size = eventMsgList.size();
				if (size >= 1000) {
					log.warn("事件消息数量超过1000，保留最近的！");
					// Same cap as in the flagged overload: the newest 999 are kept, plus this
					// message.
					eventMsgList = new LinkedList<String>(eventMsgList.subList(size - 999, size));
				}
				eventMsgList.add(msg);
			} else {
				int size = nonEventMsgList.size();
				if (size >= 1000) {
					log.warn("非事件消息数量超过1000，保留最近的！");
					nonEventMsgList = new LinkedList<String>(nonEventMsgList.subList(size - 999, size));
				}
				nonEventMsgList.add(msg);
			}
			
			/*--------重新初始化生产者--------*/
			reInit();
		}
	}
	
	public void run() {
		// The jms element must be read before init, which takes url, agentSendTheme, user and
		// password from it.
		jmsEle = Config.getInstance().getRootEle().getChild("jms");
		
		log.info("初始化消息发送器...");
		if (!init()) {
			reInit();
		}
		log.info("完成初始化消息发送器！");

		// The version string is sent once at startup, before the first statistics cycle.
		String version = Tools.getVersion();
		log.info("发送版本信息:\n" + version);
		sendData(version);

		while (true) {
			StringBuffer sb = new StringBuffer();
			
			// A section with nothing to report returns "", so it adds no text. If all four are
			// empty, an empty string is still passed to sendData.
			sb.append(getThreadInfo());
			sb.append(getValueObjInfo());
			sb.append(getContainerInfo());
			sb.append(getLockInfo());
			
			log.info("发送周期性能信息（线程、值对象、容器、锁等）:\n" + sb.toString());
			sendData(sb.toString());
			
			String memoryInfo = getMemoryInfo();
			log.info("发送内存使用情况信息:\n" + memoryInfo);
			sendData(memoryInfo);
			
			/*----------------------
			 * obj[0]:消息
			 * obj[1]:complementFlag
			 -----------------------*/
			Object[] pmResult = getPMIndexInfo();
			String indexInfo = (String) pmResult[0];
			// An empty string means no index entry had status 0. Index data goes straight to the
			// flagged sendOneData, not through sendData; on failure it joins the non-event retry
			// list.
			if ("".equals(indexInfo)) {
				log.info("这周期没有指标使用情况信息:\n" + indexInfo);
			} else {
				log.info("发送指标使用情况信息:\n" + indexInfo);
				sendOneData(indexInfo, (Boolean)pmResult[1]);
			}
			
			try {
				/*--------发送完数据后关闭--------*/
				producers.closeAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				/*--------根据配置项统计周期睡眠--------*/
				log.info("休眠" + Config.getInstance().getPerfPeriod() + "秒......");
				// getPerfPeriod is in seconds, and Thread.sleep takes milliseconds.
				Thread.sleep(Config.getInstance().getPerfPeriod() * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取线程信息
	 * @return 线程信息消息，无线程时为空串
	 */
	private String getThreadInfo() {
		String delimiter = Config.getInstance().getDelimiter();
		LinkedList<Thread> list = ThreadMgr.getInstance().cloneThreadLink();
		// An empty thread list returns "" and also skips the heartbeat check for this cycle.
		if (list.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<Thread ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		/*--------利用Iterator可以根据判断是否有下一个来解决最后一个多余的##--------*/
		Iterator<Thread> it = list.iterator();
		// Each thread contributes Name, Status and LastHbTime lines, with "##" between threads but
		// not after the last one.
		while (it.hasNext()) {
			Thread th = it.next();
			/*--------
			 * 举例:RealTimeDataReceiver.class.getName()@Thread-8
			 --------*/
			sb.append("Name").append(delimiter)
					.append(th.getClass().getName()).append("@")
					.append(th.getName()).append("\n");
			sb.append("Status").append(delimiter)
					.append(Tools.getThreadState(th.getState().toString()))
					.append("\n");
			
			/*--------通过反射获取自定义的属性--------*/
			String hbTime = (String) Tools.getFiledValue(th, "hbTime");
			// A thread whose hbTime field reads null is reported with the placeholder epoch time.
			sb.append("LastHbTime").append(delimiter)
					.append(hbTime == null ? "1970-01-01 00:00:00" : hbTime).append("\n");
			
			Integer cycleTime = (Integer) Tools.getFiledValue(th, "cycleTime");
			if (it.hasNext()) {
				sb.append("##\n");
			}
			
			// Values in threadHbTimeMap have the form "time@flag". Flag 1 means a missed-heartbeat
			// event was already raised for that time. Only threads already in the map are checked.
			synchronized (ThreadMgr.getInstance().threadHbTimeMap) {
				/*--------用于判断线程心跳时间是否超过cycleTime * 2，需要存入Map中--------*/
				if (ThreadMgr.getInstance().threadHbTimeMap.get(th) != null) {
					String[] hbParts = ThreadMgr.getInstance().threadHbTimeMap.get(th)
							.split("@");
					// A changed heartbeat time means the thread has beaten again. The entry is
					// reset with flag 0, and the shared counter drops if the entry was flagged.
					if (!hbParts[0].equals(hbTime)) {
						ThreadMgr.getInstance().threadHbTimeMap.put(th, hbTime + "@0");
						if (hbParts[1].equals("1")) {
							/*--------有出现过问题的，需要减1--------*/
							hbExceptionCnt--;
						}
					} else {
						Date expireTime;
						try {
							expireTime = new Date(Tools.sdf.parse(hbParts[0])
										.getTime() + 2 * cycleTime * 1000);
							// The deadline is two cycles after the last heartbeat: a heartbeat at
							// 10:00:00 with cycleTime 30 expires at 10:01:00. The "0" check limits
							// this to one event per stalled heartbeat time.
							if (new Date().getTime() >= expireTime
										.getTime() && "0".equals(hbParts[1])) {
								/*--------只对存活的线程上报--------*/
								if (th.isAlive()) {
									hbExceptionCnt++;

									String threadName = th.getClass().getName()
											+ "@" + th.getName();
									String msg = getEventInfo(
												threadName,
												"线程连续2个周期没有心跳",
												EventType.ADAPTER_HB_EXCEPTION,
												"线程连续2个周期没有心跳,上次心跳时间和周期为:"
														+ hbParts[0] + ","
														+ cycleTime, null);
									// Goes through sendData, so this event is sent before any
									// pending non-event messages.
									getInstance().sendData(msg);
									// The stored time stays the same with flag 1, so later cycles
									// raise nothing more until the thread's heartbeat time moves.
									ThreadMgr.getInstance().threadHbTimeMap.put(th,
												hbParts[0] + "@1");
								}
							}
						} catch (ParseException e) {
							log.error(Tools.getStackTrace(e));
						}
					}
				}
			}
		}
		sb.append("<End>\n");
		return sb.toString();
	}
	
	private String getValueObjInfo() {
		String delimiter = Config.getInstance().getDelimiter();
		// Entries become Name and Count pairs separated by "##"; an empty map yields "".
		HashMap<String, Integer> map = ValueObjMgr.getInstance().cloneValueObjMap();
		if (map.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<VoCount ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		
		/*--------利用Iterator可以根据判断是否有下一个来解决最后一个多余的##--------*/
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			sb.append("Name").append(delimiter).append(key).append("\n");
			sb.append("Count").append(delimiter).append(map.get(key))
					.append("\n");
			if (it.hasNext()) {
				sb.append("##\n");
			}
		}
		sb.append("<End>\n");
		return sb.toString();
	}
	
	private String getContainerInfo() {
		String delimiter = Config.getInstance().getDelimiter();
		Object value = new Object();
		HashMap<String, Object> map = ContainerMgr.getInstance().cloneContainerMap();
		if (map.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<List ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		
		/*--------利用Iterator可以根据判断是否有下一个来解决最后一个多余的##--------*/
		Iterator<String> it = map.keySet().iterator();

		while (it.hasNext()) {
			String key = it.next();
			value = map.get(key);
			// Null values are skipped without output, which can leave a separator as the last
			// text; the check below strips it.
			if (value == null)
				continue;
			sb.append("Name").append(delimiter).append(key).append("\n");
			if (value instanceof Collection) {
				sb.append("Count").append(delimiter)
						.append(((Collection<?>) value).size()).append("\n");
			} else if (value instanceof Map) {
				sb.append("Count").append(delimiter)
						.append(((Map<?, ?>) value).size()).append("\n");
			} else {
				// Only Collection and Map values have a size. For any other type, the Name line is
				// written without a Count line.
				log.info("未定义的容器类型:" + value.getClass());
			}
			if (it.hasNext()) {
				sb.append("##\n");
			}
		}
		// A null container after the last written entry leaves its "##" behind.
		if (sb.toString().endsWith("##\n")) {
			sb.delete(sb.lastIndexOf("##\n"), sb.length());
		}
		sb.append("<End>\n");
		return sb.toString();
	}
	
	private String getLockInfo() {
		String delimiter = Config.getInstance().getDelimiter();
		HashMap<String, Integer> map = LockMgr.getInstance().cloneLockMap();
		
		if (map.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<Lock ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		
		/*--------利用Iterator可以根据判断是否有下一个来解决最后一个多余的##--------*/
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object value = map.get(key);
			sb.append("Name").append(delimiter).append(key).append("\n");
			sb.append("Status").append(delimiter).append(value).append("\n");
			if (it.hasNext()) {
				sb.append("##\n");
			}
		}
		sb.append("<End>\n");
		return sb.toString();
	}
	
	private String getMemoryInfo() {
			
		String delimiter = Config.getInstance().getDelimiter();
		Runtime rt = Runtime.getRuntime();

		StringBuffer sb = new StringBuffer();
		
		// 业务中内存使用的最高值
		long cur = rt.totalMemory();
		// The peak tracks totalMemory, the heap currently reserved, and not the heap in use. It is
		// kept across cycles in memoryUse with the time it was first reached.
		if (cur > memoryUse.getValueOfMax()) {
			memoryUse.setValueOfMax(cur);
			memoryUse.setTimeOfMax(Tools.sdf.format(new Date()));
		}
		
		sb.append("<MemoryUse ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		sb.append("ValueOfXms").append(delimiter)
				.append(memoryUse.getValueOfXms()).append("\n");
		// ValueOfXmx is read from maxMemory on every call, while ValueOfXms is whatever memoryUse
		// holds.
		sb.append("ValueOfXmx").append(delimiter).append(rt.maxMemory())
				.append("\n");
		sb.append("ValueOfMax").append(delimiter)
				.append(memoryUse.getValueOfMax()).append("\n");
		sb.append("ValueOfCurr").append(delimiter).append(cur).append("\n");
		sb.append("TimeOfMax").append(delimiter).append(memoryUse.getTimeOfMax())
				.append("\n");
		sb.append("<End>\n");
		return sb.toString();
	}
	
	private Object[] getPMIndexInfo() {
		String delimiter = Config.getInstance().getDelimiter();
		Map<Integer, IndexInfo> map = PMIndexMgr.getInstance().getPmIndexMap();
		boolean complementFlag = false;
		
		StringBuffer sb = new StringBuffer();
		sb.append("<Index ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		Iterator<Map.Entry<Integer, IndexInfo>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, IndexInfo> entry = it.next();
			IndexInfo entryValue = entry.getValue();
			// Entries with status 0 are reported and then set to status 1, so later cycles skip
			// them.
			if (entryValue.getStatus() == 0) {
				sb.append("StatisTime").append(delimiter)
						.append(entryValue.getStatisTime()).append("\n");
				sb.append("StatisCycle").append(delimiter)
						.append(entryValue.getStatisCycle()).append("\n");
				sb.append("Type").append(delimiter)
						.append(entryValue.getType()).append("\n");
				sb.append("Status").append(delimiter)
						.append(entryValue.getValue()).append("\n");
				sb.append("##\n");
				entryValue.setStatus(1);
				// One reported complemented entry is enough to set the flag for the whole message.
				if (entryValue.isComplementFlag()) {
					complementFlag = true;
				}
			}
		}
		/*--------删除掉最后一个##--------*/
		if (sb.toString().endsWith("##\n")) {
			
			// Unlike the other sections, "##" follows every entry here, so the last one is
			// removed. When nothing was written, the buffer holds only the header and an empty
			// string is returned so that run skips the send.
			sb.delete(sb.lastIndexOf("##\n"), sb.length());
			
			sb.append("<End>\n");
			return new Object[]{sb.toString(), complementFlag};
		}
		return new Object[]{"", complementFlag};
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
	public static String getEventInfo(String threadName, String title, int type, String info, Throwable th) {
		// The leading "<Event" tag is what the send methods use to classify a message as an event,
		// for priority and for retry.
		String delimiter = Config.getInstance().getDelimiter();
		StringBuffer sb = new StringBuffer();
		sb.append("<Event ProcName=" + Config.getInstance().getIdentifier()
				+ ">\n");
		sb.append("ThrName").append(delimiter).append(threadName).append("\n");
		sb.append("Title").append(delimiter).append(title).append("\n");
		sb.append("Type").append(delimiter).append(type).append("\n");
		sb.append("CTime").append(delimiter)
				.append(Tools.sdf.format(new Date())).append("\n");
		sb.append("Info").append(delimiter).append(info).append("\n");
		// When a Throwable is given, its stack trace follows the Info line.
		if (th != null) {
			sb.append(Tools.getStackTrace(th)).append("\n");
		}
		sb.append("<End>\n");
		return sb.toString();
	}
}
