package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 福利申请失败时返回的信息：code 1 返回上一页并继续，2 返回上一页并刷新
 */
public class FailPublicBean implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
