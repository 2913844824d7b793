/*
 * Shared final tags and small codes used as keys and flags across screens: string markers for
 * refreshes and navigation sources, three mode codes, a countdown length and two navigation codes.
 */
package com.valbevo.mobile.config;

public class IDBComm {
    public static final String FROM_DETAIL = "FROM_DETAIL";//表明是从首页到商品详情页
    public static final String REFRESH_USERINFO = "REFRESH_USERINFO";
    public static final String REFRESH_SHOPCAR = "REFRESH_SHOPCAR";
    public static final String REFRESH_SERVICE_ORDER = "REFRESH_SERVICE_ORDER";
    public static final String SHOPCARCHECKBOX = "SHOPCARCHECKBOX";
    public static final String UPDATEUSERINFO = "UPDATEUSERINFO";
    public static final String GOSHOPPING = "GOSHOPPING";
    public static final String LOGINSUCCESS = "LOGINSUCCESS";
    public static final String CANCELLOGIN = "CANCELLOGIN";
    public static final String FORM_CAR = "FORM_CAR";//购物车商品数量减少和增加
    public static final String REPURCHASE = "REPURCHASE";//重新购买，清空购物车所有商品
    public static final String FORM_HOME = "FORM_HOME";//从首页点击图片到相关分类商品

    public static final int NEW = 1; //最新
    public static final int HOT = 2; //最热
    public static final int CLEAR = 3; //清除焦点

    /**
     * 5000 milliseconds, that is five seconds.
     */
    public static final long DELAY_MILLIS = 5000;//倒计时时间

    /**
     * The values 1000 and 1001 differ from Constant.GO_HOME and GO_GUIDE (101 and 102), so code
     * must take the pair from one class consistently.
     */
    public static final int GO_HOME = 1000;
    public static final int GO_GUIDE = 1001;



}
