package com.solretec.event.core;

/**
 * 事件级别
 */
public class EventLevel
{
  /** 紧急 */
  public static final String URGENCY = "1";

  /** 重要 */
  public static final String IMPORTANCE = "2";

  /** 次要 */
  public static final String MINOR = "3";
  
  /**事件*/
  public static final String EVENT = "4";
  
  /**清除*/
  public static final String CLEAR = "5";
}
