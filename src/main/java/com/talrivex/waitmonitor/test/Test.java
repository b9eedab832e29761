/*
 * Drives the monitoring managers by hand. It starts a command processor, registers two empty
 * threads, a null container and two real containers, adjusts value-object counts and PM values,
 * and sends one event. It then loops forever, alternately holding two monitors and reporting each
 * lock to LockMgr before entry, inside the monitor, and after release.
 */
package com.talrivex.waitmonitor.test;

import com.talrivex.waitmonitor.BaseCmdProcessor;
import com.talrivex.waitmonitor.MsgSender;
import com.talrivex.waitmonitor.base.BaseThread;
import com.talrivex.waitmonitor.manager.ContainerMgr;
import com.talrivex.waitmonitor.manager.LockMgr;
import com.talrivex.waitmonitor.manager.PMIndexMgr;
import com.talrivex.waitmonitor.manager.ThreadMgr;
import com.talrivex.waitmonitor.manager.ValueObjMgr;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Test {

	int a = 100;
	int b = 200;

	/**
	 * Empty BaseThread subclasses whose instances are only registered with ThreadMgr.
	 */
	static class BaseCmdProcessorTest extends BaseThread{
	}
	
	static class MsgSenderTest extends BaseThread{
	}

	public static void main(String[] args) {

		System.out.println(System.getProperty("os.name"));
		final Object o1 = new Object();
		final Object o2 = new Object();
		BaseCmdProcessor cmdProc = new BaseCmdProcessor();
		cmdProc.start();
		MsgSender.getInstance();
		ThreadMgr.getInstance().addThread(new MsgSenderTest());
		ThreadMgr.getInstance().addThread(new BaseCmdProcessorTest());
		//1-测试容器
		List<String> l=null;
		List<String> list = new LinkedList<String>();
		ContainerMgr.getInstance().addContainer("list", l);
		list.add("abc");
		// The container name is fixed at registration and includes list.hashCode() from that
		// moment, which is computed after "abc" has been added.
		ContainerMgr.getInstance().addContainer(list.getClass().getName()+"@"+list.hashCode()+"@list@链表", list);
		Map<String,Integer> map=new HashMap<String,Integer>();
		map.put("map1", 1);
		ContainerMgr.getInstance().addContainer(map.getClass().getName()+"@"+map.hashCode()+"@map@映射表", map);
		//2-测试值对象数量
		ValueObjMgr.getInstance().modAmount(Test.class.getName(),1);
		ValueObjMgr.getInstance().modAmount(Object.class.getName(),1);
		//3-测试话务量、接口错误设置
		PMIndexMgr.getInstance().setPM(2013120616,1);
		PMIndexMgr.getInstance().putPMAdapter(6,6,6);
		//4-发送事件信息
		String msg = MsgSender.getEventInfo(Thread.currentThread().getName(),"数据库事件",
				1,"数据库异常",null);
		System.out.println("发送事件信息："+msg);
		MsgSender.getInstance().sendData(msg);
		// Each pass holds o1 and then o2 for 60 s each and pauses 60 ms, so one cycle takes a
		// little over 120 s. The list gains one "123" per cycle, while the repeated put of "map2"
		// keeps the map at two entries.
		while (true) {
			list.add("123");
			map.put("map2", 2);
			// For each key the sequence is setStatus before synchronized, setStatus again once the
			// monitor is held, then removeLock after it is released.
			LockMgr.getInstance().setStatus(
					"Test@@o1@Test@@main@1", 1);
			synchronized (o1) {
				LockMgr.getInstance().setStatus(
						"Test@@o1@Test@@main@1", 2);
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			LockMgr.getInstance().removeLock("Test@@o1@Test@@main@1");

			LockMgr.getInstance().setStatus(
					"Test@@o2@Test@@main@2", LockMgr.LOCK_REQUEST);
			synchronized (o2) {
				LockMgr.getInstance().setStatus(
						"Test@@o2@Test@@main@2", 2);
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			LockMgr.getInstance().removeLock("Test@@o2@Test@@main@2");
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
