/*
 * Pairs each event type key, which is used when judging an exception, with a two-digit number.
 */
package com.solretec.event.core;

/**
 * 事件类型
 */
public class EventType
{
  /** 数据库操作 */
  public static final String DB = "db";

  /**
   * The two-digit numbers form the middle segment of an event number, between the one-character
   * level and the error number.
   */
  public static final String DB_NO = "10";

  /** SOCKET */
  public static final String SOCKET = "socket";

  public static final String SOCKET_NO = "20";

  /** CORBA CALL */
  public static final String CORBA = "corba";

  public static final String CORBA_NO = "30";

  /** 采集规则分析处理 */
  public static final String ANALYSE = "analyse";

  public static final String ANALYSE_NO = "40";

  /** 告警适配器服务 */
  public static final String ALARM_ADAPTER = "alarm_adapter";

  public static final String ALARM_ADAPTER_NO = "50";

  /** 程序配置 */
  public static final String CONF = "conf";

  public static final String CONF_NO = "60";

  public static final String INF = "inf";

  public static final String INF_NO = "70";
}
