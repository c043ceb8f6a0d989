package com.norlatro.layout.bean;

/**
 * 找回密码时可选择的账号
 */
public class UserName {

    private String username;
    /** "1" 表示选中 */
    private String isSelect;

    public UserName(String username, String isSelect) {
        this.username = username;
        this.isSelect = isSelect;
    }

    public String getUsername() {
        return username;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
