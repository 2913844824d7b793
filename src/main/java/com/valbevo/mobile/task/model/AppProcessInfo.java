/*
 * Holds details of one running process and sorts processes by name, then by memory.
 */
package com.valbevo.mobile.task.model;

import android.graphics.drawable.Drawable;

public class AppProcessInfo  implements Comparable<AppProcessInfo>{
	
	public String appName;
	public String processName;
	public int pid;
	public int uid;
	public Drawable icon;
	public long memory;
	public String threadsCount;
	public String cpu;
	public String status;
	
	public AppProcessInfo(){
		
	}
	

	public AppProcessInfo(String processName, int pid, int uid) {
		super();
		this.processName = processName;
		this.pid = pid;
		this.uid = uid;
	}
	

	/**
	 * When process names are equal, the larger memory sorts first, so 300 comes before 120.
	 * Otherwise the names compare lexicographically. A null processName throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(AppProcessInfo another) {
		if(this.processName.compareTo(another.processName)==0){//包名相同
			//进程相同，按内存大小排列
			if(this.memory<another.memory){
				return 1;
			}else if(this.memory==another.memory){
				return 0;
			}else{
				return -1;
			}
		}
		//否则，按包名排列
		return this.processName.compareTo(another.processName);
	}
	
}
