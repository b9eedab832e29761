package com.solretec.event;

/**
 * <p>
 * 异常类型, 定义为:
 * 
 * <p>
 * 1. 数据库层<br>
 * 2. socket层<br>
 * 3. corba层<br>
 * 4. 解析异常<br>
 * 5. 适配器层<br>
 * 6. 配置原因
 *
 */
public class EventType
{
    //数据库层
	public final static String DB = "db";
	/**
	 * Each layer has a name and a two-digit number; the enum causes report the number through
	 * getType.
	 */
	public final static String DB_NO= "10";
	//socket层
	public final static String SOCKET = "socket";
	public final static String SOCKET_NO= "20";
	//corba层
	public final static String CORBA = "corba";
	public final static String CORBA_NO= "30";
	//解析异常
	public final static String ANALYSE= "analyse";
	public final static String ANALYSE_NO= "40";
	//适配器层
	public final static String ALARM_ADAPTER= "alarm_adapter";
	/**
	 * New layers should keep the tens pattern so numbers stay unique.
	 */
	public final static String ALARM_ADAPTER_NO= "50";
	//配置原因
	public final static String CONF= "conf";
	public final static String CONF_NO= "60";
}
