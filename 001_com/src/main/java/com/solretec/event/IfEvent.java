package com.solretec.event;

/**
 * Event definition; createEventNo joins getLevel, getType and getErrNo, in that order, into the
 * event code.
 */
public interface IfEvent {
	int getIdx();

	String getErrNo();

	String getDesc();

	String getCause();

	String getLevel();

	String getType();
}
