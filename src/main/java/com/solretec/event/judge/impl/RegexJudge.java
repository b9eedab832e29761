/*
 * Matches when the trimmed exception message fully matches any #$^-separated regex from dealParam;
 * unlike AnyRegexJudge the regexes are not trimmed, so surrounding spaces become part of the
 * pattern. main prints whether sample database error messages match sample patterns.
 */
package com.solretec.event.judge.impl;

import com.solretec.event.judge.IJudge;
import com.solretec.event.judge.JudgeEventBean;

public class RegexJudge implements IJudge {
	/**
	 * A regex for the literal separator #$^: e.g. "a.*#$^b.*" splits into "a.*" and "b.*".
	 */
	protected static final String SEP = "#\\$\\^";

	@Override
	public JudgeEventBean judge(Throwable e, JudgeEventBean jeb) {
		String msg = e.getMessage();
		boolean flag = false;
		if (msg != null) {
			msg = msg.trim();
			String[] regs = jeb.getDealParam().split(SEP);
			for (String reg : regs) {
				// String.matches anchors at both ends, so a pattern for part of a message needs
				// leading or trailing .* as in the samples below.
				if (msg.matches(reg)) {
					flag = true;
					break;
				}
			}
		}
		return (flag ? jeb : null);
	}

	public static void main(String[] args) {
		String msg = "Stored procedure 'SP_EVENT_TEST111' not found. Specify owner.objectname or use "
				+ "sp_help to check whether the object exists (sp_help may produce lots "
				+ "of output).";
		String reg = "Stored procedure\\s.*\\snot found.*";
		// 表或视图不存在：
		msg = "Table 'TEST_SAMPLE.TB_NOT_EXIST' doesn't exist";
		reg = "Table\\s.*\\sdoesn't exist";
		// Each println shows whether the full message matches; false means the pattern would not
		// select that rule.
		System.out.println(msg.matches(reg));
		// 存储过程 不存在：
		msg = "PROCEDURE TEST_SAMPLE.SP_EVENT_TEST111 does not exist";
		reg = "PROCEDURE\\s.*\\sdoes not exist";
		System.out.println(msg.matches(reg));
		msg = "Stored procedure 'SP_EVENT_TEST111' not found. Specify owner.objectname or use "
				+ "sp_help to check whether the object exists (sp_help may produce lots of output).";
		reg = "Stored procedure.*not found.*";
		System.out.println(msg.matches(reg));
		// 存储过程参数未提供：
		msg = "Procedure SP_EVENT_TEST2 expects parameter @count, which was not supplied.";
		reg = "Procedure\\s.*which was not supplied.*";
		System.out.println(msg.matches(reg));
		// jdbc 服务宕掉：
		msg = "JZ006: 捕获到 IO 例外:java.net.ConnectException: Connection refused: connect";
		reg = "JZ006:.*:java\\.net\\.ConnectException: Connection refused: connect";
		System.out.println(msg.matches(reg));
		// 字段类型不符合导致sql执行不成功异常
		msg = "Implicit conversion from datatype 'VARCHAR' to 'INT' is not allowed.  Use the CONVERT function to run this query.";
		reg = "Implicit conversion from datatype.*to.*is not allowed.*";
		System.out.println(msg.matches(reg));

		msg = "[Microsoft][SQLServer 2000 Driver for JDBC][SQLServer]列名 'I_AGE' 无效。";
		// 带通配符
		reg = ".*列名.*无效。";
		System.out.println(msg.matches(reg));
	}
}
