package com.solretec.event.judge;

/**
 * @about 事件判断处理接口(只负责判断数据、不负责告警发送)
 * 
 */
public interface IJudge {
	/**
	 * @param e 异常信息
	 */
	JudgeEventBean judge(Throwable e, JudgeEventBean jeb);
}
