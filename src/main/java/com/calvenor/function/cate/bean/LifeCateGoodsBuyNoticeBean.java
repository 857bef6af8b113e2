/*
 * Holds one purchase notice read by fastjson: the JSON keys title and content are bound to the
 * fields of the same names, and a key that is absent leaves its field null.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One purchase notice of a goods: a title and its text.
 */
public class LifeCateGoodsBuyNoticeBean implements Serializable {

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "content")
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
