/*
 * Stand-in for the maker's JMS library (com.solretec.jms), which no registry serves: only what
 * this module calls, over ActiveMQ.
 */
package com.solretec.jms;

import javax.jms.MessageListener;

/**
 * 消息监听器
 */
public interface IListener extends MessageListener
{
}
