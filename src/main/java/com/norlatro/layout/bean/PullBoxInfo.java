package com.norlatro.layout.bean;

/**
 * 下拉选择框的选项
 */
public class PullBoxInfo {

    /** 选项文字 */
    private String message;
    /** 是否选中 */
    private boolean select;

    public PullBoxInfo(String message, boolean select) {
        this.message = message;
        this.select = select;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
