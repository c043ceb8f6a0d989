package com.lanritra.basicprj.bean;

/**
 * 支付订单信息
 */
public class PayOrderInfoBean {

    private double amount;
    private int productSum;
    private int exchangeRate;
    private String productName;
    private String productDesc;
    private String productId;
    private String currencyName;
    private String serverNum;
    private String serverName;
    private String playerCode;
    private String playerName;
    private String playerLevel;
    private String playerLevelName;
    private String order;
    private String extra;
    private String userName;
    private String cpSign;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setProductSum(int productSum) {
        this.productSum = productSum;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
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

    public String getPlayerCode() {
        return playerCode;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerLevelName() {
        return playerLevelName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    @Override
    public String toString() {
        return "PayOrderInfoBean{" +
                "amount=" + amount +
                ", productSum=" + productSum +
                ", exchangeRate=" + exchangeRate +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productId='" + productId + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerCode='" + playerCode + '\'' +
                ", playerName='" + playerName + '\'' +
                ", playerLevel='" + playerLevel + '\'' +
                ", order='" + order + '\'' +
                ", extra='" + extra + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
