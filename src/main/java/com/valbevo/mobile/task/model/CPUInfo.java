/*
 * Plain holder of four CPU usage figures kept as strings, set directly or through the constructor.
 */
package com.valbevo.mobile.task.model;

public class CPUInfo {
	public String User;
	public String System;
	public String IOW;
	public String IRQ;
	
	public CPUInfo(){
		
	}
	
	public CPUInfo(String user, String system, String iOW, String iRQ) {
		super();
		User = user;
		System = system;
		IOW = iOW;
		IRQ = iRQ;
	}
}
