/*
 * Holds one image entry as a title plus four strings named levelA to levelD. Each is set and read
 * on its own, with no link or check between them, so any of them may be null.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBGoodImage implements Serializable{
	private String title;
	private String levelA;
	private String levelB;
	private String levelC;
	private String levelD;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLevelA(String levelA) {
		this.levelA = levelA;
	}

	public void setLevelB(String levelB) {
		this.levelB = levelB;
	}

	public void setLevelC(String levelC) {
		this.levelC = levelC;
	}

	public void setLevelD(String levelD) {
		this.levelD = levelD;
	}

	public String getTitle() {
		return title;
	}

	public String getLevelA() {
		return levelA;
	}

	public String getLevelB() {
		return levelB;
	}

	public String getLevelC() {
		return levelC;
	}

	public String getLevelD() {
		return levelD;
	}
}
