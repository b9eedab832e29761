/*
 * Matches when the trimmed exception message contains any one of the trimmed keywords in
 * dealParam, split on the literal #$^; a null message never matches.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

public class AnyKeyWordJudge implements IJudge {
	protected static final String SEP = "#\\$\\^";

	@Override
	public JudgeEventBean judge(Throwable e, JudgeEventBean jeb) {
		String msg = e.getMessage();
		JudgeEventBean rejeb = null;
		if (msg != null) {
			msg = msg.trim();
			String[] keyWords = jeb.getDealParam().split(SEP);
			for (String keyWord : keyWords) {
				if (msg.contains(keyWord.trim())) {
					rejeb = jeb;
					break;
				}
			}
		}
		return rejeb;
	}

}
