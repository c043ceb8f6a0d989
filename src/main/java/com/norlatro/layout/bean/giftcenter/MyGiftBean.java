package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 我的礼包列表
 */
public class MyGiftBean {
    // 总数
    private int total;
    @SerializedName("list")
    private List<GiftInfo> giftBeanList;

    public int getTotal() {
        return total;
    }

    public List<GiftInfo> getGiftBeanList() {
        return giftBeanList;
    }

    public class GiftInfo {
        @SerializedName("gift_id")
        private String giftId;
        @SerializedName("gift_name")
        private String giftName;
        @SerializedName("gift_key")
        private String giftCode;
        @SerializedName("gift_method")
        private String giftMethod;
        @SerializedName("gift_etime")
        private String giftEndTime;

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public String getGiftMethod() {
            return giftMethod;
        }

        public String getGiftEndTime() {
            return giftEndTime;
        }
    }
}
