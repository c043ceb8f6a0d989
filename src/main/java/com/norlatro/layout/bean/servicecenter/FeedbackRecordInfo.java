/*
 * Summary row for one submitted feedback ticket, mapped from JSON through @SerializedName. The
 * reply count and the type code are stored as ints, and their getters turn them into a boolean and
 * a Chinese label. The setters take the raw ints, so reads and writes use different types for
 * those two fields.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

public class FeedbackRecordInfo {

    /**
     * 是否客服已回复
     */
    @SerializedName("feedback_answer_count")
    private int revert;

    /**
     * 反馈时间
     */
    @SerializedName("feedback_created_at")
    private String feedbackTime;

    /**
     * 问题类型
     */
    @SerializedName("feedback_type")
    private int problemType;

    /**
     * 问题内容
     */
    @SerializedName("feedback_content")
    private String problemContent;

    /**
     * 提交问题的ID
     */
    @SerializedName("feedback_id")
    private int feedbackId;

    public FeedbackRecordInfo() {
    }

    public FeedbackRecordInfo(int revert, String feedbackTime, int problemType, String problemContent, int feedbackId) {
        this.revert = revert;
        this.feedbackTime = feedbackTime;
        this.problemType = problemType;
        this.problemContent = problemContent;
        this.feedbackId = feedbackId;
    }

    /**
     * True only when the count is above zero. For example, 2 gives true, while 0, a negative
     * number or a missing key (which leaves 0) gives false.
     */
    public boolean isRevert() {
        return revert > 0;
    }

    public void setRevert(int revert) {
        this.revert = revert;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    /**
     * Uses the same code table as FeedbackDetailsBean: 1 to 5 get fixed labels and anything else
     * gets 其他, so 4 returns 账号找回 and 0 returns 其他.
     */
    public String getProblemType() {
        switch (problemType) {
            case 1:
                return "登录问题";
            case 2:
                return "游戏问题";
            case 3:
                return "充值问题";
            case 4:
                return "账号找回";
            case 5:
                return "投诉受理";
            default:
                return "其他";
        }
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    @Override
    public String toString() {
        // Shows the raw revert count and type code rather than the getter results, and wraps the
        // int fields problemType and feedbackId in quotes as if they were text.
        return "FeedbackRecordInfo{" +
                "revert=" + revert +
                ", feedbackTime='" + feedbackTime + '\'' +
                ", problemType='" + problemType + '\'' +
                ", problemContent='" + problemContent + '\'' +
                ", feedbackId='" + feedbackId + '\'' +
                '}';
    }
}
