package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 区服名申请记录
 */
public class ServiceNameItemInfo implements Serializable {
    private String aliasServerName;
    private String applyTime;
    private String remark;
    // 0 待审核 1 已通过 2 已驳回 3 已发放
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
