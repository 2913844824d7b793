/*
 * Holds one message record: id, title, body, add time and URL, all as strings with plain
 * accessors. The add time and URL are not parsed or checked, so a reader that converts them must
 * handle null or malformed text.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBMessageTitDetail implements Serializable {

	private String message_id;
	private String title;
	private String body;
	private String add_time;
	private String message_url;
	public  void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public  void setTitle(String title) {
		this.title = title;
	}

	public  void setBody(String body) {
		this.body = body;
	}

	public  void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public  void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public  String getMessage_id() {
		return message_id;
	}

	public  String getTitle() {
		return title;
	}

	public  String getBody() {
		return body;
	}

	public  String getAdd_time() {
		return add_time;
	}

	public  String getMessage_url() {
		return message_url;
	}
}
