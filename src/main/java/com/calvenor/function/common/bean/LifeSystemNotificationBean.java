/*
 * Decodes the system notice list with fastjson: the outer object maps the "list" key, and each
 * element becomes an Info holding a title, the message text and its creation time. Both classes
 * are Serializable, so the parsed notices can be passed on; setters keep the given references
 * without copying.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * System notifications, the JSON array under key "list"; stays null when the key is absent.
 */
public class LifeSystemNotificationBean implements Serializable {

    @JSONField(name = "list")
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    public void setList(List<Info> list) {
        this.list = list;
    }

    /**
     * One notification; createdAt is in ms.
     */
    public static class Info implements Serializable {

        @JSONField(name = "title")
        private String title;
        @JSONField(name = "content")
        private String content;
        /**
         * A long, because epoch milliseconds exceed the int range; a notice without the key reads
         * as 0.
         */
        @JSONField(name = "createdAt")
        private long createdAt;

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

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
    }
}
