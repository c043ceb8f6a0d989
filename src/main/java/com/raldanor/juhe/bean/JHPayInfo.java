package com.raldanor.juhe.bean;

public class JHPayInfo {
    private String Username;
    private String UserId;
    private String GameName;
    private double Amount;
    private String OrderId;
    private String OrderTime;
    private String ProductName;
    private String ProductId;
    private String ProductDesc;
    private String RoleId;
    private String RoleName;
    private String GameServerId;
    private String GameServerName;
    private String Currency;
    private String Extra;
    private String CpSign;

    public String getUsername() {
        return Username;
    }

    public void setUsername( String username ) {
        Username = username;
    }

    public void setUserId( String userId ) {
        UserId = userId;
    }

    public void setGameName( String gameName ) {
        GameName = gameName;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount( double amount ) {
        Amount = amount;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId( String orderId ) {
        OrderId = orderId;
    }

    public void setOrderTime( String orderTime ) {
        OrderTime = orderTime;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName( String productName ) {
        ProductName = productName;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId( String productId ) {
        ProductId = productId;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc( String productDesc ) {
        ProductDesc = productDesc;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId( String roleId ) {
        RoleId = roleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName( String roleName ) {
        RoleName = roleName;
    }

    public String getGameServerId() {
        return GameServerId;
    }

    public void setGameServerId( String gameServerId ) {
        GameServerId = gameServerId;
    }

    public String getGameServerName() {
        return GameServerName;
    }

    public void setGameServerName( String gameServerName ) {
        GameServerName = gameServerName;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency( String currency ) {
        Currency = currency;
    }

    public String getExtra() {
        return Extra;
    }

    public void setExtra( String extra ) {
        Extra = extra;
    }

    public String getCpSign() {
        return CpSign;
    }
}
