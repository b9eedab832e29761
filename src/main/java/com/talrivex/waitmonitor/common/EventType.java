/*
 * Integer codes for alarm categories and the events in each. An event code is its category times
 * 1000 plus a sequence number: DATASOURCE is 2 and its events are 2001 to 2003. The fields are
 * public static but not final, so an assignment anywhere changes the code every reader sees.
 */
package com.talrivex.waitmonitor.common;

public class EventType
{
    // 配置文件、数据源、信息采集、适配层告警类型
    public static int CONFIGFILE = 1;

    public static int DATASOURCE = 2;

    public static int COLLECT = 3;

    public static int ADAPTER = 4;

    // 数据库告警类型
    public static int DB = 5;

    // 配置文件相关事件类型
    public static int CONFIGFILE_NOT_EXIST = 1001;

    public static int CONFIGFILE_ITEM_EXCEPTION = 1002;

    public static int CONFIGFILE_UPDATE_FAIL = 1003;

    // 数据源相关事件类型
    public static int DATASOURCE_HB_EXCEPTION = 2001;

    public static int DATASOURCE_CALL_INTERFACE_FAIL = 2002;

    public static int DATASOURCE_NO_RECV_ALARM = 2003;

    // 信息采集相关事件类型
    public static int COLLECT_PROP_LACK = 3001;

    public static int COLLECT_AMOUNT_NOT_EQUAL = 3002;

    public static int COLLECT_LONGTIME_NO = 3003;

    public static int COLLECT_HB_EXCEPTION = 3004;

    public static int COLLECT_DELAY = 3005;
    
    public static int COLLECT_RECOLL_FAIL = 3006;
    
    public static int COLLECT_RECOLL_SUCC = 3007;

    // 适配层相关事件类型
    public static int ADAPTER_RELATED_OBJECT_NOT_EXIST = 4001;

    public static int ADAPTER_AMOUNT_NOT_EQUAL = 4002;

    public static int ADAPTER_LONGTIME_NO = 4003;

    public static int ADAPTER_HB_EXCEPTION = 4004;

    public static int ADAPTER_DELAY = 4005;

    // 数据库
    public static int DB_DISCONN = 5001;

    public static int DB_RECONN_FAIL = 5002;

    public static int DB_RECONN_SUCC = 5003;
    
    public static int DB_TIMEOUT = 5004;
    
    public static int DB_OTHER_EXCEPTION = 5005;

    // 其它
    public static int OTHER_EVENT = 10000;
}
