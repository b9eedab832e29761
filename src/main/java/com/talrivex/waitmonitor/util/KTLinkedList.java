/*
 * A LinkedList subclass that adds nothing beyond its serialVersionUID.
 */
package com.talrivex.waitmonitor.util;

import java.util.LinkedList;

/**
 * 线程数据结构，如映射表、链表
 */
public class KTLinkedList<E> extends LinkedList<E> {

	private static final long serialVersionUID = 9064556429620806777L;
}
