/*
 * Holds one system message as three strings that are filled through setters.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 系统消息: 标题、时间(文字)、内容。
 */
public class LifeSystemMsgBean implements Serializable {
    private String title;
    private String date;
    private String content;

    /**
     * Drops all three strings so they can be collected while the bean itself is still referenced;
     * every getter returns null afterwards until the setters run again.
     */
    public void deinit() {
        title = null;
        date = null;
        content = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
