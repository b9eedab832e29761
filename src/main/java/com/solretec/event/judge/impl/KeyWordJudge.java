/*
 * Matches when the trimmed exception message contains all #$^-separated keywords from dealParam;
 * null messages never match.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

public class KeyWordJudge implements IJudge {

	protected static final String SEP = "#\\$\\^";

	@Override
	public JudgeEventBean judge(Throwable e, JudgeEventBean jeb) {
		String msg = e.getMessage();
		boolean flag = false;
		if (msg != null) {
			msg = msg.trim();
			String param = jeb.getDealParam();
			String[] keyWords = param.split(SEP);
			flag = true;
			if (keyWords.length > 1){
				for (String keyWord : keyWords) {
					if (!msg.contains(keyWord.trim())) {
						flag = false;
						break;
					}
					flag = true;
				}
			}else{
				// A single keyword uses dealParam untrimmed; an empty dealParam splits to one
				// empty token, which every non-null message contains.
				flag = msg.contains(param);
			}
		}
		return (flag ? jeb : null);
	}
}
