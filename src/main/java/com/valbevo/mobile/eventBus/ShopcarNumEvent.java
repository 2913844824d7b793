/*
 * An event holding a shopping-cart count string passed to its constructor.
 */
package com.valbevo.mobile.eventBus;

/**
 * 购物车数量事件。
 */
public class ShopcarNumEvent {
	public ShopcarNumEvent(String num) {
		this.num = num;
	}
	
	public String num;

}
