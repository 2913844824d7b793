package com.valbevo.mobile.bean;

/**
 * Evaluation of one goods item with goods id, comment text and star rating, each a string that can
 * only be set.
 */
public class IDBEvaluate {

    private String goodsId;
    private String content;
    private String star;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
