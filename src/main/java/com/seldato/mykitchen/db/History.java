/*
 * Holds one search-history entry: the searched text, which can be read and written, and its time
 * as a string.
 */
package com.seldato.mykitchen.db;

/**
 * 搜索历史
 */
public class History {
    private String time;//搜索时间
    private String content;//搜索内容

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
