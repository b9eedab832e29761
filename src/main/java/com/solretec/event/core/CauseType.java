/*
 * Holds Chinese labels for failure kinds that EventUtils joins, with a hyphen, in front of a
 * judged event's cause text, so a query failure reads as the query-failure label, "-", then the
 * cause.
 */
package com.solretec.event.core;

public class CauseType
{
  public static final String QUERY_FAILED = "查询失败";

  public static final String INSTER_FAILED = "插入失败";

  public static final String ANALYSE_FAILED = "解析失败";

  public static final String LOAD_RULE_FAILED = "规则加载失败";

  public static final String LOAD_CUR_ALARM_FAILED = "当前告警加载失败";

  public static final String QUERY_ALARM_FAILED = "告警查询失败";

  public static final String DATA_CONVERT_FAILED = "数据转换失败";

  public static final String REPORT_ALARM_FAILED = "告警上报失败";
  
  public static final String INSERT_ERR_ALARM_BACKUP_FAILED = "异常告警插入备份表失败";
  
  public static final String REDORT_DEL_DATA_FAILED = "上报后删除中间库数据失败";
}
