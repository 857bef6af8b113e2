package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Paging state of a list reply, under key "paginator"; a list screen also keeps its own copy to ask for the next page.
 * Pages count from 1, so a new copy asks for the first page.
 */
public class LifePaginatorBean implements Serializable {

    @JSONField(name = "page")
    private int page = 1;
    @JSONField(name = "page_size")
    private int page_size;
    @JSONField(name = "total_page")
    private int total_page;
    @JSONField(name = "total_result")
    private int total_result;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_result() {
        return total_result;
    }

    public void setTotal_result(int total_result) {
        this.total_result = total_result;
    }
}
