/*
 * Detail record for one feedback ticket, filled from JSON keys named in @SerializedName, with a
 * nested list of replies. The ticket type is stored as an int code and turned into a Chinese label
 * only when read. The nested FeedbackAnswers class maps each reply the same way. Getters and
 * setters pass values through unchanged, apart from that type lookup.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackDetailsBean {
    /**
     * The JSON keys in these annotations must match the server field names exactly, or Gson leaves
     * the field at its default (0 or null).
     */
    @SerializedName("feedback_id")
    private int feedbackId;
    @SerializedName("feedback_type")
    private int problemType;
    @SerializedName("feedback_content")
    private String feedbackContent;
    /**
     * Pictures arrive as one String, not a list; any splitting into separate images happens
     * elsewhere.
     */
    @SerializedName("feedback_pics")
    private String feedbackPics;
    @SerializedName("feedback_user_email")
    private String feedbackEmail;
    /**
     * Although the field is named for a service, it is filled from the JSON key
     * feedback_user_zone.
     */
    @SerializedName("feedback_user_zone")
    private String feedbackServiceName;
    @SerializedName("feedback_user_name")
    private String feedbackUserName;
    @SerializedName("feedback_user_role")
    private String feedbackRoleName;
    /**
     * Kept as the raw text from the server; no date parsing happens here.
     */
    @SerializedName("feedback_created_at")
    private String feedbackCreatedTime;
    /**
     * Null when the key is absent; an empty reply set only yields an empty list if the JSON sends
     * [].
     */
    @SerializedName("feedback_answers")
    private List<FeedbackAnswers> feedbackAnswersList;

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    /**
     * Turns the stored code into a label, so the getter returns String while the setter takes int.
     * Codes 1 to 5 map to fixed labels; any other value, including an unset 0, falls to the
     * default 其他. For example, a stored code of 3 yields 充值问题.
     */
    public String getProblemType() {
        switch (this.problemType) {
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

    /**
     * Takes the raw int code, which getProblemType later maps to a label.
     */
    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackPics() {
        return feedbackPics;
    }

    public void setFeedbackPics(String feedbackPics) {
        this.feedbackPics = feedbackPics;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getFeedbackServiceName() {
        return feedbackServiceName;
    }

    public void setFeedbackServiceName(String feedbackServiceName) {
        this.feedbackServiceName = feedbackServiceName;
    }

    public String getFeedbackUserName() {
        return feedbackUserName;
    }

    public void setFeedbackUserName(String feedbackUserName) {
        this.feedbackUserName = feedbackUserName;
    }

    public String getFeedbackRoleName() {
        return feedbackRoleName;
    }

    public void setFeedbackRoleName(String feedbackRoleName) {
        this.feedbackRoleName = feedbackRoleName;
    }

    public String getFeedbackCreatedTime() {
        return feedbackCreatedTime;
    }

    public void setFeedbackCreatedTime(String feedbackCreatedTime) {
        this.feedbackCreatedTime = feedbackCreatedTime;
    }

    public List<FeedbackAnswers> getFeedbackAnswersList() {
        return feedbackAnswersList;
    }

    public void setFeedbackAnswersList(List<FeedbackAnswers> feedbackAnswersList) {
        this.feedbackAnswersList = feedbackAnswersList;
    }

    @Override
    public String toString() {
        // Prints the raw int problemType, not the label that getProblemType returns, so logs show
        // codes such as 3.
        return "FeedbackDetailsBean{" +
                "feedbackId=" + feedbackId +
                ", problemType=" + problemType +
                ", feedbackContent='" + feedbackContent + '\'' +
                ", feedbackPics=" + feedbackPics +
                ", feedbackEmail='" + feedbackEmail + '\'' +
                ", feedbackServiceName='" + feedbackServiceName + '\'' +
                ", feedbackUserName='" + feedbackUserName + '\'' +
                ", feedbackRoleName='" + feedbackRoleName + '\'' +
                ", feedbackCreatedTime='" + feedbackCreatedTime + '\'' +
                ", feedbackAnswersList=" + feedbackAnswersList +
                '}';
    }

    /**
     * One reply on a ticket; feedbackId repeats the parent ticket id from the JSON, and nothing
     * here checks that it matches the outer bean.
     */
    public static class FeedbackAnswers {
        @SerializedName("feedback_answer_id")
        private int feedbackAnswerId;
        @SerializedName("feedback_id")
        private int feedbackId;
        @SerializedName("feedback_answer_admin_id")
        private int feedbackAnswerAdminId;
        /**
         * The reply body is stored in content, filled from the key feedback_answer.
         */
        @SerializedName("feedback_answer")
        private String content;
        /**
         * Named title, but filled from the key feedback_answer_admin_username.
         */
        @SerializedName("feedback_answer_admin_username")
        private String title;
        @SerializedName("feedback_answer_created_at")
        private String createdTime;
        /**
         * Stored as raw text, like createdTime, with no date parsing.
         */
        @SerializedName("feedback_answer_updated_at")
        private String updatedTime;

        public int getFeedbackAnswerId() {
            return feedbackAnswerId;
        }

        public void setFeedbackAnswerId(int feedbackAnswerId) {
            this.feedbackAnswerId = feedbackAnswerId;
        }

        public int getFeedbackId() {
            return feedbackId;
        }

        public void setFeedbackId(int feedbackId) {
            this.feedbackId = feedbackId;
        }

        public int getFeedbackAnswerAdminId() {
            return feedbackAnswerAdminId;
        }

        public void setFeedbackAnswerAdminId(int feedbackAnswerAdminId) {
            this.feedbackAnswerAdminId = feedbackAnswerAdminId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        @Override
        public String toString() {
            return "FeedbackAnswers{" +
                    "feedbackAnswerId=" + feedbackAnswerId +
                    ", feedbackId=" + feedbackId +
                    ", feedbackAnswerAdminId=" + feedbackAnswerAdminId +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", updatedTime='" + updatedTime + '\'' +
                    '}';
        }
    }
}
