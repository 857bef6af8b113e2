/*
 * Maps one package of an order item from JSON through fastjson: a name, a short description and a
 * list of LifeOrderDetailPackageItemBean entries. destory is called from
 * LifeOrderDetailItemsBean.destory and passes the call on to each item.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LifeOrderDetailPackageBean implements Serializable {

    @JSONField(name = "name")
    private String name;
    @JSONField(name = "shortDescription")
    private String shortDescription;
    @JSONField(name = "goodsDetailPackageItem")
    private List<LifeOrderDetailPackageItemBean> goodsDetailPackageItem;

    /**
     * destory clears name and the item list but leaves shortDescription set, and
     * getGoodsDetailPackageItem returns null afterwards.
     */
    public void destory(){
        name = null;
        // A package parsed without items, or one already destroyed, skips the loop because the
        // list is null.
        if (goodsDetailPackageItem != null) {
            for (LifeOrderDetailPackageItemBean bean : goodsDetailPackageItem) {
                bean.destory();
            }
            goodsDetailPackageItem = null;
        }
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LifeOrderDetailPackageItemBean> getGoodsDetailPackageItem() {
		return goodsDetailPackageItem;
	}

	public void setGoodsDetailPackageItem(List<LifeOrderDetailPackageItemBean> goodsDetailPackageItem) {
		this.goodsDetailPackageItem = goodsDetailPackageItem;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
}
