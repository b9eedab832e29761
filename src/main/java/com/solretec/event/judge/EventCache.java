/*
 * Shared map from event type to judge rules; JudgeEvent replaces it on load.
 */
package com.solretec.event.judge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存已加载的事件类型
 *
 */
public class EventCache {
	public static Map<String, List<JudgeEventBean>> jebs = new HashMap<String, List<JudgeEventBean>>(
			256);
}
