/*
 * Keeps a process-wide registry that maps string ids to container objects, reached through a
 * lazily created singleton. addKTContainer and removeKTContainer scan an object's declared fields
 * by reflection and pick those whose current value is a KTHashMap or KTLinkedList. Both build the
 * same id from the class name, a hash or "static" part, and the field name, so a later remove with
 * the same object finds what add stored. cloneContainerMap gives readers a snapshot copy.
 */
package com.talrivex.waitmonitor.manager;

import com.talrivex.waitmonitor.util.KTHashMap;
import com.talrivex.waitmonitor.util.KTLinkedList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 容器管理器
 */
public class ContainerMgr {
	private HashMap<String,Object> containerMap = new HashMap<String,Object>();
	private static ContainerMgr containerMgr = null;
	private ContainerMgr(){
		
	}
	public synchronized void removeContainer(String containerId){
		synchronized(containerMap){
			containerMap.remove(containerId);
		}
	}
	
	public synchronized void addContainer(String containerId, Object container){
		synchronized(containerMap){
			containerMap.put(containerId, container);
		}
	}
	
	public static synchronized ContainerMgr getInstance(){
		if(containerMgr == null){
			containerMgr = new ContainerMgr();
		}
		return containerMgr;
	}
	
	/**
	 * putAll copies only references, so the snapshot holds the same container objects as the
	 * registry.
	 */
	public synchronized HashMap<String ,Object> cloneContainerMap(){
		HashMap<String,Object> tmpMap = new HashMap<String,Object>();
		synchronized (containerMap) {
			tmpMap.putAll(containerMap);
		}
		return tmpMap;
	}
	
	
	/**
	 * 将指定实例里面的容器类成员存入容器管理
	 * @param clazzObj
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static synchronized void addKTContainer(Object clazzObj) throws IllegalArgumentException, IllegalAccessException{
		Field[]fileds = clazzObj.getClass().getDeclaredFields();
		// Lets get read private fields; the reset at the end restores the flag for every field.
		Field.setAccessible(fileds, true);
		
		for(int i = 0; i < fileds.length; i++){
			Field filed = fileds[i];

			// A null field value fails both instanceof tests and is skipped.
			if(filed.get(clazzObj) instanceof KTHashMap
					|| filed.get(clazzObj) instanceof KTLinkedList){
				String fieldName = filed.getName();
				String hashCode = clazzObj.hashCode()+"";
				// Only modifiers equal to exactly public static match, so a public static final
				// field still uses the hash code; with class com.a.Foo, hash 12345 and field map
				// the id is "com.a.Foo@12345@map@".
				if(filed.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)){
					hashCode = "static";
				}
				String containerId = clazzObj.getClass().getName()+"@"+hashCode+"@"+fieldName+"@";
				ContainerMgr.getInstance().addContainer(containerId, filed.get(clazzObj));
			}
		}
		Field.setAccessible(fileds, false);
		
	}
	
	/**
	 * 将指定实例里面的容器类成员移除容器管理
	 * @param clazzObj
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static synchronized void removeKTContainer(Object clazzObj) throws IllegalArgumentException, IllegalAccessException{
		Field[]fileds = clazzObj.getClass().getDeclaredFields();
		Field.setAccessible(fileds, true);
		
		for(int i = 0; i < fileds.length; i++){
			Field filed = fileds[i];
			
			if(filed.get(clazzObj) instanceof KTHashMap
					|| filed.get(clazzObj) instanceof KTLinkedList){
				String fieldName = filed.getName();
				String hashCode = clazzObj.hashCode()+"";
				if(filed.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)){
					hashCode = "static";
				}
				String containerId = clazzObj.getClass().getName()+"@"+hashCode+"@"+fieldName+"@";
				// An entry is found only if the id is rebuilt identically, so the object's hash
				// code must match its value when it was added.
				ContainerMgr.getInstance().removeContainer(containerId);
			}
		}
		Field.setAccessible(fileds, false);
		
	}
	
}
