/*
 * Sends messages through a JMS producer, keeping two backlogs, event and non-event, of messages
 * whose send failed. Each sendData call appends the new message to its backlog, drains that
 * backlog, then does the same for the other one; failed messages go back into their own backlog,
 * which is capped near 1000. The connection is built at construction and rebuilt, with bounded
 * retries, at most once per sendData call.
 */
package com.talrivex.waitmonitor.messagedeal;

import com.solretec.jms.Producers;
import com.talrivex.waitmonitor.MsgSender;
import com.talrivex.waitmonitor.common.Config;
import com.talrivex.waitmonitor.common.LogType;
import com.talrivex.waitmonitor.util.Tools;

import java.util.LinkedList;
import java.util.List;

import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsDealImpl implements IMessageDeal
{
	private static Logger log = LoggerFactory.getLogger(MsgSender.class.getName());
	private List<String> eventMsgList = new LinkedList<String>();
	private List<String> nonEventMsgList = new LinkedList<String>();
	private Producers producers;
	// Set once a failed send in the current sendData call has rebuilt the connection.
	private boolean reInitDone;

	/**
	 * If the first connect fails, the constructor blocks in reInit through its retries and sleeps
	 * before returning.
	 */
	public JmsDealImpl()
	{
		super();
		log.info("初始化jms");
		if (!init())
		{
			reInit();
		}
		log.info("完成初始化jms！！！");
	}

	@Override
	public synchronized boolean sendData(String msg, int iFlag)
	{
		// Reset per call so a fresh failure can trigger one rebuild.
		reInitDone = false;
		int iListSize = eventMsgList.size();
		if (LogType.EVENT == iFlag)
		{
			eventMsgList.add(msg);
			iListSize++;
		}
		List<String> sendList = new LinkedList<String>();
		// The list is copied and cleared before sending so failed messages requeued by sendOneData
		// are not retried again in this call; for example two queued events plus a new one give
		// three sends.
		sendList.addAll(eventMsgList.subList(0, iListSize));
		eventMsgList.clear();
		for (int i = 0; i < iListSize; i++)
		{
			String aMsg = sendList.get(i);
			// Each backlog message is sent with its own kind, so on failure it is requeued to
			// its own list.
			sendOneData(aMsg, LogType.EVENT);
		}

		iListSize = nonEventMsgList.size();
		if (LogType.EVENT != iFlag)
		{
			nonEventMsgList.add(msg);
			iListSize++;
		}
		sendList.clear();
		sendList.addAll(nonEventMsgList.subList(0, iListSize));
		nonEventMsgList.clear();
		for (int i = 0; i < iListSize; i++)
		{
			String aMsg = sendList.get(i);
			// Non-event messages are tagged RUN here only to route failed ones back into the
			// non-event backlog.
			sendOneData(aMsg, LogType.RUN);
		}

		// Returns true even when sends fail, since failures are kept for the next call.
		return true;
	}

	public boolean init()
	{
		boolean flag = true;
		log.info("初始化队列模式生产者...");
		String jmsUrl = Config.getInstance().getJmsUrl();
		String theme = Config.getInstance().getJmsTheme();
		String userName = Config.getInstance().getJmsUser();
		String password = Config.getInstance().getJmsPassword();
		producers = new Producers(jmsUrl);
		producers.setsThemeName(theme);
		// The configured lifetime is in seconds; 60 becomes 60000 milliseconds.
		producers.setiTimeToLive(Config.getInstance().getMsgLifeCycle() * 1000L);
		// Credentials are set only when a non-empty user name is configured.
		if (userName != null && !userName.equals(""))
		{
			producers.setsUserName(userName);
			producers.setsPassWord(password);
		}
		try
		{
			// Opening the session forces the connection, so a broker failure shows up here.
			producers.getSession();
			log.info("完成初始化队列模式生产者！");
		}
		catch (Exception e)
		{
			// On failure the producer is closed and set to null, so callers see either a working
			// producer or none.
			flag = false;
			log.error("初始化队列模式生产者异常！！！", e);
			try
			{
				producers.closeAll();
				producers = null;
			}
			catch (Exception e1)
			{
				log.error("释放生产者异常！！！", e1);
			}
		}
		return flag;
	}

	public void reInit()
	{
		if (producers != null)
		{
			try
			{
				producers.closeAll();
				producers = null;
			}
			catch (Exception e)
			{
				log.error("释放生产者异常！！！", e);
			}
		}
		int iTimes = 0;
		// init runs before the count check, so a limit of 3 gives up to four attempts with three
		// sleeps between them.
		while (!init() && iTimes < Config.getInstance().getInitNum())
		{
			log.info("重新初始化次数:" + (iTimes + 1) + ",失败,睡眠" + Config.getInstance().getSleepTime() + "秒");
			try
			{
				Thread.sleep(Config.getInstance().getSleepTime() * 1000);
			}
			catch (InterruptedException e)
			{
				log.error("睡眠被中断！！！", e);
				// Restores the interrupt flag and stops retrying, leaving producers possibly null.
				Thread.currentThread().interrupt();
				break;
			}
			iTimes++;
		}
	}

	private void sendOneData(String msg, int iFlag)
	{
		try
		{
			// If producers is null after a failed rebuild, this throws inside the try and the
			// message is requeued like any other failure.
			TextMessage tm = producers.getSession().createTextMessage(msg);
			tm = (TextMessage) producers.sendByQueue(tm);
			log.info("上报消息:\n" + msg);
			log.info("JMS ID:" + tm.getJMSMessageID());
		}
		catch (Exception e)
		{
			log.error("发送消息失败！");
			log.error(Tools.getStackTrace(e));
			if (LogType.EVENT == iFlag)
			{
				int iSize = eventMsgList.size();
				// Caps the backlog at 1000, dropping the oldest entries.
				if (iSize >= 1000)
				{
					log.warn("事件消息数量超过1000，保留最近的！");
					// With 1000 queued, entries 1 to 999 are kept, so the list holds 1000 again
					// after the new message is added.
					eventMsgList = new LinkedList<String>(eventMsgList.subList(iSize - 999, iSize));
				}
				eventMsgList.add(msg);
			}
			else
			{
				int iSize = nonEventMsgList.size();
				if (iSize >= 1000)
				{
					log.warn("非事件消息数量超过1000，保留最近的！");
					nonEventMsgList = new LinkedList<String>(nonEventMsgList.subList(iSize - 999, iSize));
				}
				nonEventMsgList.add(msg);
			}
			// Only the first failed send of a sendData call rebuilds the connection; the rest of
			// the batch is requeued without more retry sleeps.
			if (!reInitDone)
			{
				reInitDone = true;
				reInit();
			}

		}
	}
}
