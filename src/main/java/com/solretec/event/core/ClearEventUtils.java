package com.solretec.event.core;

import com.solretec.event.judge.JudgeEventBean;

/**
 * 事件描述
 */
public class ClearEventUtils extends EventUtils
{
  /**
   * Written into the description field in place of the caller's desc, so every description from
   * this class reads as a clear.
   */
  private static final String CLEAN = "清除";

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
  public static String getEventDesc(String step, String no, String cause,
      String desc, String eMsg)
  {
    // Same layout as EventUtils, but the desc argument is ignored and eMsg is never appended.
    StringBuilder bud = new StringBuilder(156);
    bud.append(sep).append("事件环节：").append(step);
    bud.append(sep).append("事件编码：").append(no);
    bud.append(sep).append("事件原因：").append(cause);
    bud.append(sep).append("事件描述：").append(CLEAN);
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
    // judge returns null when the judging call throws a caught exception, and then getEvn here
    // throws NullPointerException.
    JudgeEventBean jeb = judge(e, eventType);
    IfEvent evn = jeb.getEvn();
    String no = createEventNo(evn);
    return getEventDesc(step, no, evn.getCause(), jeb.getDesc(), e.getMessage());
  }

  public static String getEventDesc(String step, IfEvent evn, String desc,
      Throwable e)
  {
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

  public static String getEventDesc(String step, String eventType,
      Throwable e, String causeType)
  {
    JudgeEventBean jeb = judge(e, eventType);
    IfEvent evn = jeb.getEvn();
    String no = createEventNo(evn);
    return getEventDesc(step, no, causeType + "-" + evn.getCause(),
        jeb.getDesc(), e.getMessage());
  }
}
