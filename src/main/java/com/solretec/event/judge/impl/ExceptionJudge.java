/*
 * Matches when the exception's exact class name equals dealParam; subclasses of the configured
 * class do not match.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

/**
 * @about 根据异常类型进行判断
 * 
 */
public class ExceptionJudge implements IJudge {
	@Override
	public JudgeEventBean judge(Throwable e,JudgeEventBean jeb) {
		String exceptionClass = jeb.getDealParam();// 配置文件配置异常类
		String exception = e.getClass().getName();// 当前异常类
		return (exception.equals(exceptionClass) ? jeb : null);
	}
}
