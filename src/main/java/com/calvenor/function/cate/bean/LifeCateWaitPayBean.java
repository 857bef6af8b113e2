/*
 * Wraps a list of LifetCateWaitPayItemBean entries. The list starts out as an empty ArrayList
 * rather than null, so getList() is non-null until deinit() or setList(null) is called.
 */
package com.calvenor.function.cate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeCateWaitPayBean implements Serializable {

    private List<LifetCateWaitPayItemBean> list = new ArrayList<>();

    /**
     * Each element's deinit runs before the list reference is dropped, so every element must be
     * non-null. The null check makes a second call a no-op, and toString then prints "list=null".
     */
    public void deinit(){
        if (list != null) {
            for(LifetCateWaitPayItemBean bean : list){
                bean.deinit();
            }

            list = null;
        }
    }

    public List<LifetCateWaitPayItemBean> getList() {
        return list;
    }

    public void setList(List<LifetCateWaitPayItemBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "LifeCateWaitPayBean{" +
                "list=" + list +
                '}';
    }

}
