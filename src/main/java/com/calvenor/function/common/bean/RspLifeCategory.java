/*
 * Wraps the category list under the JSON key list and can release it. deinit asks each
 * LifeCategoryBean to deinit itself and then drops the list, so getList returns null afterwards.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.cate.bean.LifeCategoryBean;

import java.io.Serializable;
import java.util.List;

public class RspLifeCategory implements Serializable {
    @JSONField(name = "list")
    private List<LifeCategoryBean> list;

    /**
     * Elements must be non-null, since each one is dereferenced; a second call finds list null and
     * does nothing.
     */
    public void deinit(){
        if(list!=null){
            for(LifeCategoryBean b : list){
                b.deinit();
            }
            list=null;
        }
    }

    public List<LifeCategoryBean> getList() {
        return list;
    }

    public void setList(List<LifeCategoryBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RspLifeCategory{" + "list=" + list + '}';
    }
}
