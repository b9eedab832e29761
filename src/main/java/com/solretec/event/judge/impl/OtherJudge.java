/*
 * Accepts every exception, so a rule using it matches whenever it is reached.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

/**
 * @about 不做判断，直接返回传入的JudgeEventBean
 * 
 */
public class OtherJudge implements IJudge {

	@Override
	public JudgeEventBean judge(Throwable e, JudgeEventBean jeb) {
		return jeb;
	}

}
