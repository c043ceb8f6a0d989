package com.norlatro.layout.request;

/**
 * 注销校验结果：code 作为下一步（校验身份 / 提交注销）的凭证
 */
public class VerifyResult {
    private String code;

    public String getCode() {
        return code;
    }
}
