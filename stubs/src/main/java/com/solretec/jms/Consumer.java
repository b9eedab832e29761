/*
 * Stand-in for the maker's JMS library (com.solretec.jms), which no registry serves: only what
 * this module calls, over ActiveMQ.
 */
package com.solretec.jms;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 消费者：以客户端标识持久订阅主题名同名的主题
 */
public class Consumer
{
    private String url;
    
    private String sThemeName;
    
    private String sUserName;
    
    private String sPassWord;
    
    private String sClientID;
    
    private Connection connection;
    
    private MessageConsumer consumer;
    
    public Consumer(String url)
    {
        this.url = url;
    }
    
    /**
     * 建立连接并创建持久订阅者，订阅名为主题名
     */
    public synchronized void createDurableSubscriber() throws JMSException
    {
        Connection conn = new ActiveMQConnectionFactory(sUserName, sPassWord, url).createConnection();
        try
        {
            conn.setClientID(sClientID);
            Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic topic = session.createTopic(sThemeName);
            consumer = session.createDurableSubscriber(topic, sThemeName);
            conn.start();
        }
        catch (JMSException e)
        {
            conn.close();
            throw e;
        }
        connection = conn;
    }
    
    public void setMessageListener(IListener listener) throws JMSException
    {
        consumer.setMessageListener(listener);
    }
    
    public synchronized void closeAll() throws JMSException
    {
        Connection conn = connection;
        connection = null;
        consumer = null;
        if (conn != null)
        {
            conn.close();
        }
    }
    
    public void setsThemeName(String sThemeName)
    {
        this.sThemeName = sThemeName;
    }
    
    public void setsUserName(String sUserName)
    {
        this.sUserName = sUserName;
    }
    
    public void setsPassWord(String sPassWord)
    {
        this.sPassWord = sPassWord;
    }
    
    public void setsClientID(String sClientID)
    {
        this.sClientID = sClientID;
    }
}
