package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Goods image of the old ticket detail response (JSON goodsImgs); no field of it is read.
 */
public class LifeGoodsImgsBean implements Serializable {

    public void destory() {
    }
}
