/*
 * Runs as a background thread that, when JMS is enabled in Config, builds a durable subscriber
 * from the "jms" config element and registers itself as its listener, then wakes every 60 seconds
 * to decide whether to end the process. onMessage answers "<Version" requests by sending the
 * version through MsgSender, and "<ExitProc" requests by running terminateProc, sending a reply
 * and setting isExit. The run loop reads isExit, and also the heartbeat exception count, and calls
 * System.exit(1). run must set jmsEle before init or reInit is called, since both read their
 * settings from it.
 */
package com.talrivex.waitmonitor;

import com.solretec.jms.Consumer;
import com.solretec.jms.IListener;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.util.Tools;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BaseCmdProcessor extends Thread implements IListener {

	protected static Logger log = Logger.getLogger(BaseCmdProcessor.class.getName()); //日志对象
	private Consumer consumer;//消费者对象
	private Element jmsEle;//JMS消息根节点元素
	/**
	 * Volatile so that a write from onMessage, which the consumer may call on another thread, is
	 * seen by the loop in run.
	 */
	private volatile boolean isExit = false;//程序是否退出标记

	/**
	 * <p>std thread function</p>
	 *
     * @see java.lang.Thread#run()
	 */
	public void run() {
		// With JMS disabled the thread ends at once, so there is no consumer and no exit checking.
		if (!Config.getInstance().isUseJMS()) return;
		this.jmsEle = Config.getInstance().getRootEle().getChild("jms");
		log.info("初始化命令处理器...");
		// reInit does not return until init succeeds, so the loop below starts only after the
		// listener is registered.
		if (!this.init()) this.reInit();
		log.info("完成初始化命令处理器！");
		while (true) {
			try {
				sleep(60 * 1000);//休眠60s
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The exit happens only when at least one heartbeat exception has been counted and the
			// config allows exiting on it; an event is sent first.
			if (MsgSender.hbExceptionCnt.intValue() > 0 && Config.getInstance().isHbExceptionExit()) {
				String msg = MsgSender.getEventInfo(Thread.currentThread().getName(),"心跳异常，程序退出",1,
						"心跳异常，程序退出", null);
				log.info("发送事件信息:\n" + msg);
				MsgSender.getInstance().sendData(msg);
				log.info("准备退出程序...");
				this.terminateProc();
				log.info("完成准备退出程序！");

				System.exit(1);
			}
			// The exit can come up to 60 seconds after the request, because the flag is checked
			// only after each sleep.
			if (this.isExit) System.exit(1);
		}
	}

	/**
	 * <p>initial function</p>
	 *
	 * @return true if init correct<br>
	 *         false if init error
	 */
	private boolean init() {
		boolean flag = true;
		log.info("初始化订阅模式消费者...");

		String url = this.jmsEle.getChildTextTrim("url");
		String theme = this.jmsEle.getChildTextTrim("agentSendTheme");
		// Every "C" in the configured topic is replaced with "W", so "C1" becomes "W1".
		theme = theme.replaceAll("C", "W");
		String user = this.jmsEle.getChildTextTrim("user");
		String password = this.jmsEle.getChildTextTrim("password");

		this.consumer = new Consumer(url);
		// Credentials are set only when a non-empty user is configured; a password on its own is
		// ignored.
		if (user != null && !user.equals("")) {
			this.consumer.setsUserName(user);
			this.consumer.setsPassWord(password);
		}
		this.consumer.setsThemeName(theme);
		this.consumer.setsClientID(Config.getInstance().getIdentifier());

		try {
			if (this.consumer != null) this.consumer.createDurableSubscriber();
		}catch (Exception e) {
			try {
				this.consumer.closeAll();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			log.error("创建持久订阅消费者失败！");
			log.error(Tools.getStackTrace(e));
			// Setting the consumer to null makes the listener step below skip, and the false
			// result makes the caller retry.
			this.consumer = null;
			flag = false;
		}
		try {
			if (this.consumer != null) this.consumer.setMessageListener(this);
		}catch (Exception e) {
			try {
				this.consumer.closeAll();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			log.error("创建持久订阅消费者监听器失败！");
			log.error(Tools.getStackTrace(e));
			this.consumer = null;
			flag = false;
		}
		if (flag) log.info("完成初始化订阅模式消费者！");
		return flag;
	}

	/**
	 * <p>re-initialize. close all connection and re-create</p>
	 */
	public void reInit() {
		// The old consumer is closed before retrying; init replaces the field in any case.
		if (this.consumer != null) {
			try {
				consumer.closeAll();
				consumer = null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		int num = 0;
		// With initNum 3, initSleep 5 and sleepTime 60, three failures each sleep 5 s, the fourth
		// sleeps 60 s and resets num to 0, and this repeats until init succeeds.
		while (!this.init()) {
			if (num < Config.getInstance().getInitNum()) {
				log.info("重新初始化次数:" + (num + 1) + ",失败,睡眠" + Config.getInstance().getInitSleep() + "秒");
				try {
					sleep(Config.getInstance().getInitSleep() * 1000);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
				num++;
			}else if (num == Config.getInstance().getInitNum()) {
				log.info("连续初始化" + num + "次失败，睡眠" + Config.getInstance().getSleepTime() + "秒");
				try {
					sleep(Config.getInstance().getSleepTime() * 1000);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
				num = 0;
			}
		}
	}

	/**
	 * <p>
	 * consumer listen
	 * </p>
	 *
	 * @param message
	 *            JMS message<br>
	 *            处理各类请求命令<br>
	 *            <ExitProc><br>
	 *            <Version><br>
	 *
     * @see com.solretec.jms.IListener#onMessage(javax.jms.Message)
	 */
	public void onMessage(Message message) {
		try {
			if (message instanceof TextMessage) {
				TextMessage tm = (TextMessage) message;
				String msg = tm.getText();
				log.info(msg);
				// This is a substring test, and Version is checked first, so a text containing
				// both tags only sends the version.
				if (msg.indexOf("<Version") != -1) {
					this.sendVersion();
				}else if (msg.indexOf("<ExitProc") != -1) {
					this.terminateProc();
					this.terminateReady();
					this.isExit = true;
				}
			}else {
				log.warn("未处理的消息类型！" + message.getJMSType());
			}
		}catch (JMSException e) {
			log.error("获取JMS消息失败！");
			log.error(Tools.getStackTrace(e));
			// A failed read rebuilds the consumer, and this callback blocks until reconnection
			// succeeds.
			this.reInit();
		}

	}

	/**
	 * <p>send version</p>
	 */
	private void sendVersion() {
		String msg = Tools.getVersion();
		log.info("发送版本信息:\n" + msg);
		MsgSender.getInstance().sendData(msg);
	}

	/**
	 * <p>terminate process</p>
	 */
	protected void terminateProc() {
		log.info("准备退出程序...");
		log.info("完成准备退出程序！");
	}

	/**
	 * <p>send terminate ready message</p>
	 */
	private void terminateReady() {
		String msg = "<ExitProcRet  ProcName=" + Config.getInstance().getIdentifier() + ">" + "\n";
		msg += "<End>" + "\n";
		log.info("发送程序终止准备完毕消息:\n" + msg);
		MsgSender.getInstance().sendData(msg);
	}

}
