/*
 * Keeps one process-wide registry of container objects under string keys, with add, remove and
 * copy operations guarded by the map's lock. The two static helpers scan an object's declared
 * fields by reflection, find values that are KTHashMap or KTLinkedList, and register or unregister
 * each under a key built from class name, instance hash or "static", and field name.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.util.KTHashMap;
import com.talrivex.waitmonitor.util.KTLinkedList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ContainerMgr
{
	private HashMap<String, Object> containerMap = new HashMap<String, Object>();
	private static ContainerMgr containerMgr;

	private ContainerMgr()
	{
	}

	public synchronized void removeContainer(String sKey)
	{
		synchronized (containerMap)
		{
			containerMap.remove(sKey);
		}
	}

	public synchronized void addContainer(String sKey, Object container)
	{
		synchronized (containerMap)
		{
			containerMap.put(sKey, container);
		}
	}

	/**
	 * Lazily creates the single instance; the static lock keeps two first callers from building
	 * two registries.
	 */
	public static synchronized ContainerMgr getInstance()
	{
		if (containerMgr == null)
		{
			containerMgr = new ContainerMgr();
		}
		return containerMgr;
	}

	/**
	 * Returns a shallow copy so callers can iterate without holding the lock while other threads
	 * add or remove entries.
	 */
	public synchronized HashMap<String, Object> cloneContainerMap()
	{
		HashMap<String, Object> tempMap = new HashMap<String, Object>();
		synchronized (containerMap)
		{
			tempMap.putAll(containerMap);
		}
		return tempMap;
	}

	/**
	 * Only fields whose current value is non-null and of one of the two container types are
	 * registered; a later reassigned field is not tracked.
	 */
	public static synchronized void addKTContainer(Object ins) throws IllegalArgumentException, IllegalAccessException
	{
		Field[] field = ins.getClass().getDeclaredFields();
		Field.setAccessible(field, true);
		for (int i = 0; i < field.length; i++)
		{
			Field aField = field[i];
			if (aField.get(ins) instanceof KTHashMap || aField.get(ins) instanceof KTLinkedList)
			{
				String sFieldName = aField.getName();
				String sKey = ins.hashCode() + "";
				// The key uses "static" only when the modifiers are exactly public and static; a
				// public static final field, for example, still gets the instance hash.
				if (aField.getModifiers() == Modifier.PUBLIC + Modifier.STATIC)
				{
					sKey = "static";
				}
				// Example: class a.B with hashCode 12345 and field "cache" gives
				// "a.B@12345@cache@".
				sKey = ins.getClass().getName() + "@" + sKey + "@" + sFieldName + "@";
				ContainerMgr.getInstance().addContainer(sKey, aField.get(ins));
			}
		}
		Field.setAccessible(field, false);
	}

	/**
	 * Rebuilds the same key as addKTContainer, so an entry is removed only if the field still
	 * holds a container and the instance hash has not changed since registration.
	 */
	public static synchronized void removeKTContainer(Object ins) throws IllegalArgumentException,
			IllegalAccessException
	{
		Field[] field = ins.getClass().getDeclaredFields();
		Field.setAccessible(field, true);
		for (int i = 0; i < field.length; i++)
		{
			Field aField = field[i];
			if (aField.get(ins) instanceof KTHashMap || aField.get(ins) instanceof KTLinkedList)
			{
				String sFieldName = aField.getName();
				String sKey = ins.hashCode() + "";
				if (aField.getModifiers() == Modifier.PUBLIC + Modifier.STATIC)
				{
					sKey = "static";
				}
				sKey = ins.getClass().getName() + "@" + sKey + "@" + sFieldName + "@";
				ContainerMgr.getInstance().removeContainer(sKey);
			}
		}
		Field.setAccessible(field, false);
	}
}
