package com.solretec.event;

/**
 * <p>
 * 事件级别, 定义为:
 * 
 * <p>
 * <b>等级依次降低</b><br>
 * 1. 紧急<br>
 * 2. 重要<br>
 * 3. 次要<br>
 * 4. 事件
 *
 */
public class EventLevel
{
	/**
	 * Levels are numeric strings, so comparisons are textual; single digits keep string and
	 * numeric order the same.
	 */
	public final static String URGENCY = "1";
	
	public final static String IMPORTANCE = "2";
	
	public final static String MINOR = "3";
	
	public final static String EVENT = "4";
	
	/**
	 * CLEAR is a fifth level beyond the four in the class comment.
	 */
	public final static String CLEAR = "5";
}
