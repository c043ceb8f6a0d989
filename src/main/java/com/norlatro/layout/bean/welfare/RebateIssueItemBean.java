package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 返利发放记录
 */
public class RebateIssueItemBean implements Serializable {
    private String issueId;
    private String propName;
    private int propNum;
    private String issueDate;
    // 3 可领取激活码
    private int issueType;
    private String remark;
    // 所属群组名称
    private String belongPropGroupName;
    // 道具展开json
    private String propGroupRelStr;

    public String getIssueId() {
        return issueId;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getRemark() {
        return remark;
    }

    public String getBelongPropGroupName() {
        return belongPropGroupName;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }
}
