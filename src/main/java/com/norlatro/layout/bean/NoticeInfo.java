package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class NoticeInfo implements Serializable {

    /** 公告ID */
    private int noticeId;
    private String title;
    /** 详情页面地址 */
    private String detailUrl;
    /** 列表中的位置 */
    private int position;
    /** 是否选中 */
    private boolean selected;

    public int getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
