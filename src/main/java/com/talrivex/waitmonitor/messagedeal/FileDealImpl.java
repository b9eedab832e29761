/*
 * Writes each message to one of five named loggers chosen by its type flag, and always echoes the
 * full text to a shared logger. It never fails a send: it returns true even for an unknown flag,
 * which is only noted in the shared log.
 */
package com.talrivex.waitmonitor.messagedeal;

import com.talrivex.waitmonitor.MsgSender;
import com.talrivex.waitmonitor.common.LogType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDealImpl implements IMessageDeal
{
	private Logger runLog = LoggerFactory.getLogger("run");
	private Logger statisticLog = LoggerFactory.getLogger("statistic");
	private Logger eventLog = LoggerFactory.getLogger("com.solretec.event");
	private Logger versionWindowsLog = LoggerFactory.getLogger("version_windows");
	private Logger versionLinuxLog = LoggerFactory.getLogger("version_linux");

	private static Logger log = LoggerFactory.getLogger(MsgSender.class.getName());

	@Override
	public boolean sendData(String text, int iFlag)
	{
		// Case labels must be compile-time int constants from LogType; any other flag falls to the
		// default branch.
		switch (iFlag)
		{
			case LogType.RUN:
				runLog.info(text);
				break;
			case LogType.EVENT:
				eventLog.info(text);
				break;
			case LogType.STATISTIC:
				statisticLog.info(text);
				break;
			case LogType.VERSION_WINDOWS:
				versionWindowsLog.info(text);
				break;
			case LogType.VERSION_LINUX:
				versionLinuxLog.info(text);
				break;
			default:
				log.info("不符合格式");
				break;
		}

		log.info("上报消息:\n" + text);
		return true;
	}
}
