/*
 * Plain holder for one brand record, keyed by brand_id and linked to a class through class_id,
 * with a picture reference. Unlike most beans here it is not Serializable, so it cannot be passed
 * as a Serializable extra as it stands.
 */
package com.valbevo.mobile.bean;

public class IDBBrand {

    private String brand_id;
    private String brand_name;
    private String class_id;
    private String brand_class;
    private String brand_pic;

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setBrand_class(String brand_class) {
        this.brand_class = brand_class;
    }

    public void setBrand_pic(String brand_pic) {
        this.brand_pic = brand_pic;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getBrand_class() {
        return brand_class;
    }

    public String getBrand_pic() {
        return brand_pic;
    }

    /**
     * Prints all five fields; a null field appears as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "IDBBrand{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", class_id='" + class_id + '\'' +
                ", brand_class='" + brand_class + '\'' +
                ", brand_pic='" + brand_pic + '\'' +
                '}';
    }
}
