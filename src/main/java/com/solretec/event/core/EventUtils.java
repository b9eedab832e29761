/*
 * Builds and logs event descriptions: an exception and a type key go through JudgeEvent to pick an
 * IfEvent, whose level, type and error number form the event number. The step, number, cause and
 * description are then joined, each behind the "@#" separator. The printEvent overloads log that
 * text at error level through either the class logger or a logger the caller passes in. They catch
 * every Throwable, so a failure while building or logging goes to standard error instead of
 * reaching the caller. getLevelForDesc and getLevelForEventNo read the level back out of the text
 * or the number.
 */
package com.solretec.event.core;

import com.solretec.event.judge.JudgeEvent;
import com.solretec.event.judge.JudgeEventBean;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件描述
 */
public class EventUtils extends RunEventUtils
{
  /**
   * Hides RunEventUtils.LOG, so the methods declared here log under the EventUtils name.
   */
  protected static final Logger LOG = LoggerFactory
      .getLogger(EventUtils.class);

  /**
   * Written before every field of a description; as a mutable static, a change affects all later
   * descriptions.
   */
  public static String sep = "@#";

  /**
   * 判断异常
   * 
   * @param e
   * @param eventType
   * @return
   */
  public static JudgeEventBean judge(Throwable e, String eventType)
  {
    // Stays null when loading, instantiating or reading fails inside JudgeEvent; those errors are
    // only logged, so callers that call getEvn on the result throw, and inside printEvent that
    // exception ends in the Throwable catch.
    JudgeEventBean jeb = null;
    try
    {
      jeb = JudgeEvent.getInstance().judge(e, eventType);
    }
    catch (ClassNotFoundException e1)
    {
      LOG.error("事件分类判断异常", e1);
    }
    catch (InstantiationException e1)
    {
      LOG.error("事件分类判断异常", e1);
    }
    catch (IllegalAccessException e1)
    {
      LOG.error("事件分类判断异常", e1);
    }
    catch (IOException e1)
    {
      LOG.error("事件分类判断异常", e1);
    }
    return jeb;
  }

  /**
   * 返回事件实例
   * 
   * @param e
   * @param eventType
   * @return
   */
  public static IfEvent judgeEvent(Throwable e, String eventType)
  {
    // Throws NullPointerException when judge returned null.
    return judge(e, eventType).getEvn();
  }

  /**
   * 根据枚举实例类名返回枚举实例
   * 
   * @param eventEnumClass
   * @return
   * @throws ClassNotFoundException
   */
  public static IfEvent instanceEvent(String eventEnumClass)
      throws ClassNotFoundException
  {
    IfEvent en;
    // Splits a full name such as "com.solretec.event.CustomEventCause.OTHER" at the last dot into
    // the class name and the constant name; a name with no dot gives -1, and substring(0, -1)
    // throws.
    int idx = eventEnumClass.lastIndexOf(".");
    String enumClass = eventEnumClass.substring(0, idx);
    String enumType = eventEnumClass.substring(idx + 1);
    Class clazz = java.lang.Class.forName(enumClass);
    // Enum.valueOf throws IllegalArgumentException for an unknown constant or a class that is not
    // an enum, and the cast throws ClassCastException if the enum does not implement IfEvent.
    en = (IfEvent) Enum.valueOf(clazz, enumType);
    return en;
  }

  /**
   * 
   * @param levelNo
   * @param typeNo
   * @param eventNo
   * @return
   */
  public static String createEventNo(String levelNo, String typeNo,
      String eventNo)
  {
    // Plain concatenation with no padding or separator: level "2", type "10" and error "0002" give
    // "2100002"; a null part throws NullPointerException.
    return levelNo.concat(typeNo).concat(eventNo);
  }

  /**
   * 
   * @param evn
   * @return
   */
  public static String createEventNo(IfEvent evn)
  {
    return createEventNo(evn.getLevel(), evn.getType(), evn.getErrNo());
  }

  /**
   * Removes only line feeds, so the carriage return of a "\r\n" pair stays.
   */
  public static String replaceNewLine(String msg)
  {
    return msg == null ? null : msg.replace("\n", "");
  }  

  /**
   * 判断并获取事件描述
   * 
   * @param step
   *          事件发生环节
   * @param no
   *          事件No
   * @param cause
   *          事件原因
   * @param desc
   *          事件描述
   * @param eMsg
   *          异常信息
   * 
   * @see com.solretec.event.judge.JudgeEventBean
   * @return 事件描述
   */
  public  static String getEventDesc(String step, String no, String cause,
      String desc, String eMsg)
  {
    // With step "采集" and number "1100001" the text starts "@#事件环节：采集@#事件编码：1100001"; a null
    // argument is appended as "null".
    StringBuilder bud = new StringBuilder(156);
    bud.append(sep).append("事件环节：").append(step);
    bud.append(sep).append("事件编码：").append(no);
    bud.append(sep).append("事件原因：").append(cause);
    bud.append(sep).append("事件描述：").append(desc);
    return bud.toString();
  }
 
  /**
   * 事件类型+异常获取事件描述
   * 
   * @param step
   *          事件环节
   * @param eventType
   *          事件类型
   * @param e
   * @return
   */
  public static String getEventDesc(String step, String eventType, Throwable e)
  {
    // The judged bean supplies both the event, used for the number and cause, and the description;
    // a null bean or a null e throws here.
    JudgeEventBean jeb = judge(e, eventType);
    IfEvent evn = jeb.getEvn();
    String no = createEventNo(evn);
    return getEventDesc(step, no, evn.getCause(), jeb.getDesc(), e.getMessage());
  }

  public static String getEventDesc(String step, IfEvent evn, String desc,
      Throwable e)
  {
    // The caller gives the event and description directly, so no judging takes place.
    return getEventDesc(step, createEventNo(evn), evn.getCause(), desc,
        e.getMessage());
  }

  /**
   * 直接组装成事件描述
   * 
   * @param step
   * @param evn
   * @param desc
   * @return
   */
  public static String getEventDesc(String step, IfEvent evn, String desc)
  {
    return getEventDesc(step, createEventNo(evn), evn.getCause(), desc, null);
  }

  public static void printEvent(String step, String no, String cause,
      String desc, String eMsg)
  {
    try
    {
      // Any failure while building or logging, including a NullPointerException from a null
      // argument, is caught, so event logging does not throw to the caller.
      LOG.error(getEventDesc(step, no, cause, desc, eMsg));
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  /**
   * 事件类型获取事件描述
   * 
   * @param step
   *          事件环节
   * @param eventType
   *          事件类型
   * @param e
   * @param causeType
   *          原因类型，参见<code>com.solretec.event.core.CauseType</code>
   * @return
   */
  public static String getEventDesc(String step, String eventType,
      Throwable e, String causeType)
  {
    JudgeEventBean jeb = judge(e, eventType);
    IfEvent evn = jeb.getEvn();
    String no = createEventNo(evn);
    // Prefixes the judged cause with the caller's CauseType label, for example the query-failure
    // label, a hyphen, then the cause.
    return getEventDesc(step, no, causeType + "-" + evn.getCause(),
        jeb.getDesc(), e.getMessage());
  }

  /**
   * 事件类型打印事件，并打印异常
   * 
   * @param step
   * @param eventType
   * @param e
   */
  public static void printEvent(String step, String eventType, Throwable e)
  {
    try
    {
      // The exception also goes to the logger, so its stack trace follows the description.
      LOG.error(getEventDesc(step, eventType, e), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  public static void printEvent(String step, IfEvent evn, String desc,
      Throwable e)
  {
    try
    {
      LOG.error(getEventDesc(step, evn, desc, e), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  public static void printEvent(String step, IfEvent evn, String desc)
  {
    try
    {
      LOG.error(getEventDesc(step, evn, desc));
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  public static void printEvent(Logger log, String step, String no,
      String cause, String desc, String eMsg)
  {
    try
    {
      // Same as the class-logger form, but a null log ends in the Throwable catch.
      log.error(getEventDesc(step, no, cause, desc, eMsg));
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  /**
   * 用指定日志打印事件描述及异常信息
   * 
   * @param eventType
   * @param e
   */
  public static void printEvent(Logger log, String step, String eventType,
      Throwable e)
  {
    try
    {
      log.error(getEventDesc(step, eventType, e), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  public static void printEvent(Logger log, String step, IfEvent evn,
      String desc, Throwable e)
  {
    try
    {
      log.error(getEventDesc(step, evn, desc, e), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  public static void printEvent(Logger log, String step, IfEvent evn,
      String desc)
  {
    try
    {
      log.error(getEventDesc(step, evn, desc));
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  /**
   * 
   * @param log
   * @param step
   * @param eventType
   *          事件类型
   * @param causeType
   *          输出原因类型，详细参照<code> com.solretec.event.core.CauseType</code>
   * @param e
   *          异常信息
   */
  public static void printEvent(Logger log, String step, String eventType,
      String causeType, Throwable e)
  {
    try
    {
      log.error(getEventDesc(step, eventType, e, causeType), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  /**
   * 
   * @param step
   * @param eventType
   *          事件类型
   * @param causeType
   *          输出原因类型，详细参照<code> com.solretec.event.core.CauseType</code>
   * @param e
   *          异常信息
   */
  public static void printEvent(String step, String eventType,
      String causeType, Throwable e)
  {
    try
    {
      LOG.error(getEventDesc(step, eventType, e, causeType), e);
    }
    catch (Throwable tx)
    {
      System.err.println("[sysself-waitmonitor.jar:事件打印]内部异常,请验证部署环境.");
      tx.printStackTrace();
    }
  }

  /**
   * 获取事件描述的事件级别,没有返回-1
   * 
   * @param eventDesc
   *          事件描述
   * @return 1:紧急,2:重要,3:次要,-1:暂未判断
   */
  public static String getLevelForDesc(String eventDesc)
  {
    if (null == eventDesc || "".equals(eventDesc))
    {
      return "-1";
    }
    else
    {
      int idx;
      idx = eventDesc.indexOf("事件编码：");// 此处提取均为定值
      // The level is the first character of the event number, which begins right after the
      // five-character code label; for text containing "事件编码：2100002" this returns "2", and if the
      // label is missing or nothing follows it, "-1".
      if (idx != -1 && eventDesc.length() >= idx + 6)
      {
        return eventDesc.substring(idx + 5, idx + 6);
      }
      else
      {
        return "-1";
      }
    }
  }

  /**
   * 
   * @param eventNo
   *          事件编码
   * @return 1:紧急,2:重要,3:次要,-1:暂未判断
   */
  public static String getLevelForEventNo(String eventNo)
  {
    if (null == eventNo || "".equals(eventNo))
    {
      return "-1";
    }
    else
    {
      // createEventNo puts the level first, so "4109999" gives "4".
      return eventNo.substring(0, 1);
    }
  }
  
  public static String getCleanEventDesc(String step,IfEvent evn)
  {
    // Uses the clear label as description, while the number keeps the event's own level.
    return getEventDesc(step,evn,"清除");
  }
}
