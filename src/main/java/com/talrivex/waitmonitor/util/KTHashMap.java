/*
 * A HashMap subclass that adds nothing beyond its serialVersionUID.
 */
package com.talrivex.waitmonitor.util;

import java.util.HashMap;

/**
 * 线程数据结构，如映射表、链表
 */
public class KTHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 656198697788162776L;
}
