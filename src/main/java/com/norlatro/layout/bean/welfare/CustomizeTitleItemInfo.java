package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 自定义称号申请记录
 */
public class CustomizeTitleItemInfo implements Serializable {
    private String titleName;
    private String titleTempName;
    private String titlePicture;
    private String applyTime;
    private String remark;
    // 0 待审核 1 已通过 2 已驳回 3 已发放
    private int status;

    public String getTitleName() {
        return titleName;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public String getTitlePicture() {
        return titlePicture;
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
