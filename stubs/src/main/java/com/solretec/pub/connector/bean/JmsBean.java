/*
 * Stand-in for the maker's connector library (com.solretec.pub.connector), which no registry
 * serves: only what this module calls.
 */
package com.solretec.pub.connector.bean;

import org.dom4j.Element;

/**
 * jms节点配置
 */
public class JmsBean {

	private String url;

	private String sendTheme;

	private String user;

	private String password;

	public JmsBean(Element jms) {
		this.url = jms.elementTextTrim("url");
		this.sendTheme = jms.elementTextTrim("sendTheme");
		this.user = jms.elementTextTrim("user");
		this.password = jms.elementTextTrim("password");
	}

	public String getUrl() {
		return url;
	}

	public String getSendTheme() {
		return sendTheme;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
