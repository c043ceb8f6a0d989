/*
 * Models one page of a gift list as Gson reads it: the outer object holds the page number, page
 * size, total count and a list of GiftInfo entries, and each entry maps one gift's snake_case JSON
 * keys onto camel-case fields. The total and pic fields have no @SerializedName, so under Gson's
 * default naming they bind to the JSON keys total and pic. Nothing here parses, checks or derives
 * a value.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCenterBean {

    //当前页码
    @SerializedName("current_page")
    private int currentPage;
    //每页大小
    @SerializedName("per_page")
    private int perPage;
    //总数
    private int total;
    //列表
    @SerializedName("list")
    private List<GiftInfo> GiftBeanList;

    /**
     * current_page and per_page are primitive ints, so a response without them leaves 0 here
     * rather than null.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list as is; it is null when the JSON has no list key or a null list,
     * since the field has no initializer.
     */
    public List<GiftInfo> getGiftBeanList() {
        return GiftBeanList;
    }

    public void setGiftBeanList(List<GiftInfo> giftBeanList) {
        GiftBeanList = giftBeanList;
    }

    @Override
    public String toString() {
        // The int fields are printed between single quotes like Strings, and the list is appended
        // through its own toString, which for standard lists prints each entry through
        // GiftInfo.toString.
        return "GiftCenterBean{" +
                "currentPage='" + currentPage + '\'' +
                ", perPage='" + perPage + '\'' +
                ", total='" + total + '\'' +
                ", giftBeanList=" + GiftBeanList +
                '}';
    }

    /**
     * Every gift attribute except the claim status stays a raw JSON string, times and counts
     * included, so callers convert them themselves.
     */
    public class GiftInfo {
        @SerializedName("gift_id")
        private String giftId;

        @SerializedName("gift_name")
        private String giftName;

        @SerializedName("gift_type")
        private String giftType;

        @SerializedName("gift_content")
        private String giftContent;

        @SerializedName("gift_method")
        private String giftMethod;

        @SerializedName("gift_stime")
        private String giftStartTime;

        @SerializedName("gift_etime")
        private String giftEndTime;

        private String pic;
        /**
         * gift_number and gift_total arrive as strings; any arithmetic on them needs the caller to
         * parse them and to handle null or non-numeric text.
         */
        @SerializedName("gift_number")
        private String giftNumber;
        @SerializedName("gift_total")
        private String giftTotal;
        //        是否领取(false:否 true:是)
        @SerializedName("userGetStatus")
        private boolean isReceiveGift;

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftType() {
            return giftType;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public String getGiftContent() {
            return giftContent;
        }

        public void setGiftContent(String giftContent) {
            this.giftContent = giftContent;
        }

        public String getGiftMethod() {
            return giftMethod;
        }

        public void setGiftMethod(String giftMethod) {
            this.giftMethod = giftMethod;
        }

        public String getGiftStartTime() {
            return giftStartTime;
        }

        public void setGiftStartTime(String giftStartTime) {
            this.giftStartTime = giftStartTime;
        }

        public String getGiftEndTime() {
            return giftEndTime;
        }

        public void setGiftEndTime(String giftEndTime) {
            this.giftEndTime = giftEndTime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGiftNumber() {
            return giftNumber;
        }

        public void setGiftNumber(String giftNumber) {
            this.giftNumber = giftNumber;
        }

        public String getGiftTotal() {
            return giftTotal;
        }

        public void setGiftTotal(String giftTotal) {
            this.giftTotal = giftTotal;
        }

        /**
         * Reads the userGetStatus flag; as a primitive boolean it stays false when the key is
         * missing, so an absent status reads the same as false.
         */
        public boolean isReceiveGift() {
            return isReceiveGift;
        }

        /**
         * Named without the is prefix, as JavaBean setters for boolean properties are.
         */
        public void setReceiveGift(boolean receiveGift) {
            isReceiveGift = receiveGift;
        }

        @Override
        public String toString() {
            return "GiftInfo{" +
                    "giftId='" + giftId + '\'' +
                    ", giftName='" + giftName + '\'' +
                    ", giftType='" + giftType + '\'' +
                    ", giftContent='" + giftContent + '\'' +
                    ", giftMethod='" + giftMethod + '\'' +
                    ", giftStartTime='" + giftStartTime + '\'' +
                    ", giftEndTime='" + giftEndTime + '\'' +
                    ", pic='" + pic + '\'' +
                    ", giftNumber='" + giftNumber + '\'' +
                    ", giftTotal='" + giftTotal + '\'' +
                    ", isReceiveGift=" + isReceiveGift +
                    '}';
        }
    }
}
