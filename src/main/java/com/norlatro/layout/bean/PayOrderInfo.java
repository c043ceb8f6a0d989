package com.norlatro.layout.bean;

/**
 * 游戏发起支付时的订单信息
 */
public class PayOrderInfo {

    /** 游戏账号 */
    private String userName;
    /** 支付金额（元） */
    private double amount;
    /** CP订单号 */
    private String order;
    /** 角色ID */
    private String playerId;
    /** 角色名 */
    private String playerName;
    /** 商品ID */
    private String productId;
    /** 商品名称 */
    private String productName;
    /** 区服ID */
    private String serverNum;
    /** 区服名称 */
    private String serverName;
    /** 扩展信息 */
    private String extra;

    public PayOrderInfo() {
    }

    /** 复制一份订单信息 */
    public PayOrderInfo(PayOrderInfo info) {
        this.userName = info.userName;
        this.amount = info.amount;
        this.order = info.order;
        this.playerId = info.playerId;
        this.playerName = info.playerName;
        this.productId = info.productId;
        this.productName = info.productName;
        this.serverNum = info.serverNum;
        this.serverName = info.serverName;
        this.extra = info.extra;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
