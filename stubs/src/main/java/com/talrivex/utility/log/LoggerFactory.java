/*
 * Stand-in for the maker's logging utility (com.talrivex.utility.log), which no registry serves:
 * hands out log4j 1.2 loggers (served by reload4j).
 */
package com.talrivex.utility.log;

import org.apache.log4j.Logger;

public class LoggerFactory {

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
