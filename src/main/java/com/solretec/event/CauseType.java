package com.solretec.event;

/**
 * 根本原因类型
 *
 */
public class CauseType
{
	//查询失败
	public final static String QUERY_FAILED = "查询失败";
	//插入失败
	public final static String INSTER_FAILED = "插入失败";
	//解析失败
	public final static String ANALYSE_FAILED = "解析失败";
	//加载规则失败
	public final static String LOAD_RULE_FAILED = "规则加载失败";
	//加载当前告警失败
	public final static String LOAD_CUR_ALARM_FAILED = "当前告警加载失败";
	//告警查询失败
	public final static String QUERY_ALARM_FAILED = "告警查询失败";
	//数据转换失败
	public final static String DATA_CONVERT_FAILED = "数据转换失败";
	//告警上报失败
	public final static String REPORT_ALARM_FAILED="告警上报失败";
	//异常告警备份失败
	public final static String INSERT_ERR_ALARM_BACKUP_FAILED="异常告警插入备份表失败";
	//上报后删除中间库数据失败
	public final static String REDORT_DEL_DATA_FAILED="上报后删除中间库数据失败";
}
