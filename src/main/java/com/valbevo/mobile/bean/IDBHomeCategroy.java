/*
 * Read-only image string added to the inherited category, whose name keeps its setter.
 */
package com.valbevo.mobile.bean;

/**
 * 首页分类，字段同 IDBCategory，另有图片
 */
public class IDBHomeCategroy extends IDBCategory {

    private String image;

    public String getImage() {
        return image;
    }
}
