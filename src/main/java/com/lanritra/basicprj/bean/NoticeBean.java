package com.lanritra.basicprj.bean;

/**
 * 公告：showWhere 0 登录前弹出，1 登录后弹出
 */
public class NoticeBean {

    private String url;
    private String title;
    private int showWhere;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getShowWhere() {
        return showWhere;
    }
}
