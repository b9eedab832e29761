/*
 * Contract for event constants: index, level, type and number codes, cause and description texts.
 */
package com.solretec.event;

public interface IfEvent extends com.solretec.event.core.IfEvent {
	int getIdx();

	String getErrNo();

	String getDesc();

	String getCause();

	String getLevel();

	String getType();
}
