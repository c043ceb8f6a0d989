/*
 * Pairs a long id with a top-content text string in a plain mutable bean. The id reads 0 and the
 * text reads null until set.
 */
package com.norlatro.layout.bean;

public class TopContentInfo {

    private long id;
    private String topContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

}
