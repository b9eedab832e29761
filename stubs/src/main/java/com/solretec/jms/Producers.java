/*
 * Stand-in for the maker's JMS library (com.solretec.jms), which no registry serves: only what
 * this module calls, over ActiveMQ.
 */
package com.solretec.jms;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 生产者：向主题名同名的队列或主题发送消息
 */
public class Producers
{
    private String url;
    
    private String sThemeName;
    
    private String sUserName;
    
    private String sPassWord;
    
    /** 消息有效时长（毫秒），0为不过期 */
    private long iTimeToLive;
    
    /** 发送主题消息后是否保持连接 */
    private boolean isLongConnection;
    
    private Connection connection;
    
    private Session session;
    
    public Producers(String url)
    {
        this.url = url;
    }
    
    /**
     * 首次调用时建立连接与会话，之后返回同一会话
     */
    public synchronized Session getSession() throws JMSException
    {
        if (session == null)
        {
            Connection conn = new ActiveMQConnectionFactory(sUserName, sPassWord, url).createConnection();
            try
            {
                conn.start();
                session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            }
            catch (JMSException e)
            {
                conn.close();
                throw e;
            }
            connection = conn;
        }
        return session;
    }
    
    /**
     * 发送到主题名同名的队列
     */
    public Message sendByQueue(Message message) throws JMSException
    {
        Session s = getSession();
        return send(s.createQueue(sThemeName), message);
    }
    
    /**
     * 以文本消息发送到主题名同名的主题，非长连接时发送后关闭连接
     */
    public Message sendByTopic(String text) throws JMSException
    {
        Session s = getSession();
        try
        {
            return send(s.createTopic(sThemeName), s.createTextMessage(text));
        }
        finally
        {
            if (!isLongConnection)
            {
                closeAll();
            }
        }
    }
    
    /**
     * 以消息有效时长发送到目的地
     */
    private Message send(Destination destination, Message message) throws JMSException
    {
        MessageProducer producer = getSession().createProducer(destination);
        try
        {
            producer.setTimeToLive(iTimeToLive);
            producer.send(message);
        }
        finally
        {
            producer.close();
        }
        return message;
    }
    
    public synchronized void closeAll() throws JMSException
    {
        Connection conn = connection;
        connection = null;
        session = null;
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
    
    public void setiTimeToLive(long iTimeToLive)
    {
        this.iTimeToLive = iTimeToLive;
    }
    
    public void setisLongConnection(boolean isLongConnection)
    {
        this.isLongConnection = isLongConnection;
    }
}
