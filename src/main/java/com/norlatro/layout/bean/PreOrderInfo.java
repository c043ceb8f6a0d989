/*
 * Holds the data of one pending order: product, server and player details, two double amounts,
 * lists of PayInfo and PayVoucher entries, coin amounts and states in a PreOrderCoinInfo, a
 * signature string, and two inner classes for a discount configuration and a MiniProgram block.
 * Accessors are plain reads and writes with no validation. clone() makes a shallow copy, and both
 * inner classes are non-static, so each of their instances is tied to an enclosing PreOrderInfo.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PreOrderInfo implements Serializable, Cloneable {

    private String productName;
    private String productId;

    private String serverNum;
    private String serverName;
    private String playerId;
    private String playerName;
    private String extra;
    private String ext1;
    private String order;

    private double payAmount;
    private double amount;

    /**
     * setPayList and setVoucherList store the caller's list reference and the getters return it,
     * so caller and order share one list, changes through either show in both, and each list is
     * null until set.
     */
    private ArrayList<PayInfo> payList;

    private ArrayList<PayVoucher> voucherList;

    /**
     * Capitalised field name: a mapper keyed on field names, as Gson is by default, reads it under
     * "BiData". The setter assigns without this. because its parameter is spelled biData.
     */
    private PreOrderCoinInfo BiData;
    private String orderSign;

    private String pidName;

    private String pidVouBanned;

    private MiniProgram miniProgram;

    /**
     * The explicit 0 matches the default a double field would get anyway, so an order that never
     * sets this value reports 0.0.
     */
    private double introductionDiscount = 0;


    /**
     * originalPrice and discount are Strings, while discount_config holds original_price and
     * discount as doubles; the two pairs are independent fields and nothing here keeps them in
     * step.
     */
    private String originalPrice ;
    private String discount ;


    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public PreOrderCoinInfo getBiData() {
        return BiData;
    }

    public void setBiData(PreOrderCoinInfo biData) {
        BiData = biData;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    private DisCountConfig discount_config ;

    public DisCountConfig getDiscount_config() {
        return discount_config;
    }

    public void setDiscount_config(DisCountConfig discount_config) {
        this.discount_config = discount_config;
    }

    /**
     * super.clone() copies fields one by one, so the clone shares payList, voucherList, BiData,
     * miniProgram and discount_config with the original; adding to the clone's payList changes the
     * original's too. The method stays protected, so only code in this package or a subclass can
     * call it, and CloneNotSupportedException does not arise because the class implements
     * Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }


    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public String getPidVouBanned() {
        return pidVouBanned;
    }

    public void setPidVouBanned(String pidVouBanned) {
        this.pidVouBanned = pidVouBanned;
    }

    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(MiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }

    public double getIntroductionDiscount() {
        return introductionDiscount;
    }

    public void setIntroductionDiscount(double introductionDiscount) {
        this.introductionDiscount = introductionDiscount;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Prints the lists through ArrayList.toString, which calls each element's toString, so
     * PayVoucher entries, having no toString of their own, appear as class name and hash code.
     * BiData is expanded through PreOrderCoinInfo.toString.
     */
    @Override
    public String toString() {
        return "PreOrderInfo{" +
                "payList=" + payList +
                ", voucherList=" + voucherList +
                ", productName='" + productName + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", order='" + order + '\'' +
                ", payAmount=" + payAmount +
                ", amount=" + amount +
                ", BiData=" + BiData +
                ", orderSign='" + orderSign + '\'' +
                ", pidName='" + pidName + '\'' +
                ", pidVouBanned='" + pidVouBanned + '\'' +
                ", introductionDiscount=" + introductionDiscount +
                '}';
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing PreOrderInfo (order.new
     * DisCountConfig()), and Java serialization writes that enclosing order along with it. It has
     * getters only and no constructor that sets values, so both doubles stay 0.0 unless filled by
     * reflection or by PreOrderInfo code writing the private fields.
     */
    public class DisCountConfig implements Serializable, Cloneable {
        private double original_price ;
        private double discount;

        public double getOriginal_price() {
            return original_price;
        }

        public double getDiscount() {
            return discount;
        }
    }


    /**
     * Also a non-static inner class, so the enclosing-instance rules of DisCountConfig apply here
     * as well. All eight fields are Strings with plain accessors.
     */
    public class MiniProgram implements Serializable, Cloneable {
        private String appId;
        private String appSecret;
        private String packageName;
        private String sign;
        private String bundleId;
        private String miniProgramId;
        private String originId;
        private String universalLink;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getBundleId() {
            return bundleId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public void setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
        }

        public String getOriginId() {
            return originId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public String getUniversalLink() {
            return universalLink;
        }

        public void setUniversalLink(String universalLink) {
            this.universalLink = universalLink;
        }

        /**
         * Public, unlike the enclosing class's clone(). A shallow copy suffices because every
         * field is an immutable String, though the copy keeps the same enclosing PreOrderInfo
         * reference as the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }


}
