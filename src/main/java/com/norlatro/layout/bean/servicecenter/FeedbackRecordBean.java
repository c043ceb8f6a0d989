package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 反馈记录列表
 */
public class FeedbackRecordBean {
    // 总数
    private int total;
    @SerializedName("list")
    private List<FeedbackRecordInfo> feedbackRecordInfoList;

    public int getTotal() {
        return total;
    }

    public List<FeedbackRecordInfo> getFeedbackRecordInfoList() {
        return feedbackRecordInfoList;
    }
}
