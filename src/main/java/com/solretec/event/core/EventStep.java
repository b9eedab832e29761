/*
 * Names the stage where an event happened; the value follows the step label in every event
 * description.
 */
package com.solretec.event.core;

/**
 * 事件发生环节
 */
public class EventStep
{

  /** 接口 */
  public static final String INTERFACE = "接口";

  /** 采集 */
  public static final String COLLECT = "采集";

  /** 适配 */
  public static final String ADAPTED = "适配";

  /** 上报 */
  public static final String REPORT = "上报";

  public static final String OTHER = "其他";
}
