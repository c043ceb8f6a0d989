/*
 * Setup for a service-center screen, filled from JSON. A type string and a description sit
 * alongside a list of FAQ groups and a set of kefuMarket display settings. Each FaqInfo holds a
 * group name and a list of ProblemInfo entries, and each entry pairs a question with a detail URL.
 * String constants give the serviceType values this class defines. All classes implement
 * Serializable, so the nested types must as well.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiceCenterBean implements Serializable {

    /**
     * A String holding a type code; the constants FAQ_TYPE to IMAGE_TYPE give the values "0" to
     * "3" to compare with it using equals, not ==.
     */
    private String serviceType;
    private String serviceTypeDesc;
    /**
     * Filled from the JSON key faqList; the capitalised field name does not matter to Gson because
     * the annotation sets the key.
     */
    @SerializedName("faqList")
    private List<FaqInfo> FaqInfoList;

    private int kefuMarketShow;
    private String kefuMarketTitle;
    private String kefuMarketImg;
    private String kefuMarketMsg;
    private String kefuMarketLink;
    private int kefuMarketRegJumpShow;
    private int kefuMarketLoginJumpShow;
    private int kefuMarketRoleGradeLimit;
    private int kefuMarketRechargeShow;
    private int kefuMarketPopLimit;


    /**
     * One FAQ group: typeName is the heading, and ProblemInfoList is filled from the key
     * questions.
     */
    public static class FaqInfo implements Serializable {
        private String typeName;
        @SerializedName("questions")
        private List<ProblemInfo> ProblemInfoList;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<ProblemInfo> getProblemInfoList() {
            return ProblemInfoList;
        }

        /**
         * Assigns without this because the field name starts with a capital letter and so differs
         * from the lower-case parameter.
         */
        public void setProblemInfoList(List<ProblemInfo> problemInfoList) {
            ProblemInfoList = problemInfoList;
        }

        @Override
        public String toString() {
            return "FaqInfo{" +
                    "typeName='" + typeName + '\'' +
                    ", ProblemInfoList=" + ProblemInfoList +
                    '}';
        }
    }

    /**
     * One FAQ entry, with title filled from the key question and url from detail_url.
     */
    public static class ProblemInfo implements Serializable {
        @SerializedName("question")
        private String title;
        @SerializedName("detail_url")
        private String url;

        /**
         * An empty constructor for reflective creation, leaving both fields null; the two-argument
         * form sets both at once.
         */
        public ProblemInfo() {

        }

        public ProblemInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // The printed label reads ProblemBean, not the class name, which matters when
            // searching logs.
            return "ProblemBean{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * The codes are Strings, not ints, to match the String serviceType field.
     */
    public static final String FAQ_TYPE = "0";
    public static final String SERVICE_TYPE = "1";
    public static final String TEXT_TYPE = "2";
    public static final String IMAGE_TYPE = "3";

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    public List<FaqInfo> getFaqInfoList() {
        return FaqInfoList;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getFaqInfoList.
     */
    public void setFaqInfoList(List<FaqInfo> faqInfoList) {
        FaqInfoList = faqInfoList;
    }

    public int getKefuMarketShow() {
        return kefuMarketShow;
    }

    public void setKefuMarketShow(int kefuMarketShow) {
        this.kefuMarketShow = kefuMarketShow;
    }

    public String getKefuMarketTitle() {
        return kefuMarketTitle;
    }

    public void setKefuMarketTitle(String kefuMarketTitle) {
        this.kefuMarketTitle = kefuMarketTitle;
    }

    public String getKefuMarketImg() {
        return kefuMarketImg;
    }

    public void setKefuMarketImg(String kefuMarketImg) {
        this.kefuMarketImg = kefuMarketImg;
    }

    public String getKefuMarketMsg() {
        return kefuMarketMsg;
    }

    public void setKefuMarketMsg(String kefuMarketMsg) {
        this.kefuMarketMsg = kefuMarketMsg;
    }

    public String getKefuMarketLink() {
        return kefuMarketLink;
    }

    public void setKefuMarketLink(String kefuMarketLink) {
        this.kefuMarketLink = kefuMarketLink;
    }

    public int getKefuMarketRegJumpShow() {
        return kefuMarketRegJumpShow;
    }

    public void setKefuMarketRegJumpShow(int kefuMarketRegJumpShow) {
        this.kefuMarketRegJumpShow = kefuMarketRegJumpShow;
    }

    public int getKefuMarketLoginJumpShow() {
        return kefuMarketLoginJumpShow;
    }

    public void setKefuMarketLoginJumpShow(int kefuMarketLoginJumpShow) {
        this.kefuMarketLoginJumpShow = kefuMarketLoginJumpShow;
    }

    public int getKefuMarketRoleGradeLimit() {
        return kefuMarketRoleGradeLimit;
    }

    public void setKefuMarketRoleGradeLimit(int kefuMarketRoleGradeLimit) {
        this.kefuMarketRoleGradeLimit = kefuMarketRoleGradeLimit;
    }

    public int getKefuMarketRechargeShow() {
        return kefuMarketRechargeShow;
    }

    public void setKefuMarketRechargeShow(int kefuMarketRechargeShow) {
        this.kefuMarketRechargeShow = kefuMarketRechargeShow;
    }

    public int getKefuMarketPopLimit() {
        return kefuMarketPopLimit;
    }

    public void setKefuMarketPopLimit(int kefuMarketPopLimit) {
        this.kefuMarketPopLimit = kefuMarketPopLimit;
    }

    @Override
    public String toString() {
        // Prints the FAQ list through each nested toString, so the output grows with the number of
        // groups and questions.
        return "ServiceCenterBean{" +
                "serviceType='" + serviceType + '\'' +
                ", serviceTypeDesc='" + serviceTypeDesc + '\'' +
                ", FaqInfoList=" + FaqInfoList +
                ", kefuMarketShow=" + kefuMarketShow +
                ", kefuMarketTitle='" + kefuMarketTitle + '\'' +
                ", kefuMarketImg='" + kefuMarketImg + '\'' +
                ", kefuMarketMsg='" + kefuMarketMsg + '\'' +
                ", kefuMarketLink='" + kefuMarketLink + '\'' +
                ", kefuMarketRegJumpShow=" + kefuMarketRegJumpShow +
                ", kefuMarketLoginJumpShow=" + kefuMarketLoginJumpShow +
                ", kefuMarketRoleGradeLimit=" + kefuMarketRoleGradeLimit +
                ", kefuMarketRechargeShow=" + kefuMarketRechargeShow +
                ", kefuMarketPopLimit=" + kefuMarketPopLimit +
                '}';
    }
}
