/*
 * Carries an order id string, stored as given in the public orderId field.
 */
package com.valbevo.mobile.wxapi;

public class WXEvent {
	
	public String orderId;
	
	public WXEvent(String s){
		orderId=s;
	}
}
