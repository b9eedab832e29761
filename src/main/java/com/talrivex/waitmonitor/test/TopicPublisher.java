package com.talrivex.waitmonitor.test;

import com.solretec.jms.Producers;

import javax.jms.Message;

public class TopicPublisher {

	/**
	 * Sends a version request, waits 10 s, then sends an exit request on the same topic.
	 * The broker URL is the first argument; the address written below is only the default.
	 */
	public static void main(String[] args) {
		
		try {
			String url = args.length > 0 ? args[0] : "tcp://192.168.0.101:61616";
			Producers topicp=new Producers(url);
			topicp.setsThemeName("192.168.6.204W");
			int count=1;
				// count is fixed at 1, so the long connection is never turned on here.
				if(count>1){
					topicp.setisLongConnection(true);
				}
		String message="<Version  ProcName=待监控程序公共模块（Monitor.jar）><End>";
		Message msg = topicp.sendByTopic(message);		
		Thread.sleep(10000);
		message="<ExitProc  ProcName=”程序名称”><End>";
	    msg = topicp.sendByTopic(message);		
		System.out.println(msg);	
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
