package com.valbevo.mobile.bean;

import java.io.Serializable;

/**
 * Home banner entry with read-only strings: a type, link, image, class name, class id and brand
 * name. Nothing here checks which of them are set for a given type.
 */
public class IDBHomeBanner implements Serializable {

    private String type;
    private String link;
    private String image;
    private String className;
    private String class_id;
    private String brand_name;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getClassName() {
        return className;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
