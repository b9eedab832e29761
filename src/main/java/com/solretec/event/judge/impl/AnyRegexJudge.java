/*
 * Matches when the trimmed exception message fully matches any one trimmed regex from dealParam,
 * split on the literal #$^; a null message never matches.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

public class AnyRegexJudge implements IJudge {
	protected static final String SEP = "#\\$\\^";

	@Override
	public JudgeEventBean judge(Throwable e, JudgeEventBean jeb) {
		String msg = e.getMessage();
		JudgeEventBean rejeb = null;
		if (msg != null) {
			msg = msg.trim();
			String[] regexs = jeb.getDealParam().split(SEP);
			for (String regex : regexs) {
				if (msg.matches(regex.trim())) {
					rejeb = jeb;
					break;
				}
			}
		}
		return rejeb;
	}

}
