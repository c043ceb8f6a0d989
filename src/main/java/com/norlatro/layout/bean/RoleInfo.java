/*
 * Holds one game role's details for a role-submission callback, as plain private fields behind
 * getters and setters, with toString as the only logic. No field carries a serialization-name
 * annotation, so any reflective mapping sees the Java field names as written. The int fields
 * level, onLineState and submitType read 0 until set, so 0 cannot be told apart from an unset
 * value. Every String field reads null until set. Implementing Serializable lets instances pass
 * through Java serialization.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 提交角色信息回调
 */

public class RoleInfo implements Serializable {

    /**
     * Server id and server name are set independently, and nothing keeps the two consistent.
     */
    private String serverId;  // 游戏角色所在的服务器id
    private String serverName; // 游戏角色所在的服务器名称
    private String roleId;   // 游戏角色id
    private String roleName;   // 游戏角色名称
    /**
     * Level is an int, unlike vipLevel and rolePower, so a level received as text must be parsed
     * before calling setLevel.
     */
    private int level;   //游戏角色等级
    private String roleCreateTime;    // 角色创建时间
    /**
     * Extra data is kept as one raw JSON string, and nothing here parses or validates it.
     */
    private String otherJsonData;   //其他扩展数据
    /**
     * The balance is text, so decimals survive unchanged, but any arithmetic needs conversion by
     * the caller.
     */
    private String balance;     //账户余额（币）
    private String vipLevel; // 游戏vip等级
    private String rolePower;    //角色战斗力
    private String roleGender;   // 角色性别
    private String professionId; //    角色职业ID
    private String profession;   // 游戏角色职业
    private String partyId;   //游戏角色所在的帮派/组织/行会/家族/帮会ID；无帮派/其他返回空值）
    private String partyName;   //游戏角色所在的帮派/组织/行会/家族/帮会名称；
    private String partyRoleId; // 游戏角色在帮派/组织/行会/家族/帮会的角色ID
    private String partyRoleName;  //游戏角色在帮派/组织/行会/家族/帮会的角色等级/名称;
    /**
     * Online state is an int code with no checking here, so any int is accepted as given.
     */
    private int onLineState;   //上下线状态
    /**
     * The timestamp stays a String rather than a number, so it is passed on exactly as the caller
     * formatted it.
     */
    private String offLineTime; //  下线时间 （字符格式的时间戳)
    private String country; //  游戏角色所属的阵营
    private String towerLevel; //  游戏角色过塔层数
    /**
     * Coordinates are held in a single String, so their internal format is agreed between producer
     * and consumer and not enforced here.
     */
    private String roleCoord; // 游戏角色坐标
    /**
     * The IP address is stored as plain text with no format check.
     */
    private String roleIP; // 游戏角色所在ip
    /**
     * The stage value is an unchecked int that stays 0 if never set, and anyone reading it must
     * handle that case.
     */
    private int submitType;   // 角色环节值

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * There is no bounds check, so zero or negative levels are stored as given.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOtherJsonData() {
        return otherJsonData;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTowerLevel() {
        return towerLevel;
    }

    public void setTowerLevel(String towerLevel) {
        this.towerLevel = towerLevel;
    }

    public String getRoleCoord() {
        return roleCoord;
    }

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public String getRoleIP() {
        return roleIP;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }

    /**
     * Builds a one-line dump of every field in declaration order, quoting String values and
     * printing ints bare. A null prints as the text null, and no field is masked, including
     * balance and roleIP.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level=" + level +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", otherJsonData='" + otherJsonData + '\'' +
                ", balance='" + balance + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", onLineState=" + onLineState +
                ", offLineTime='" + offLineTime + '\'' +
                ", country='" + country + '\'' +
                ", towerLevel='" + towerLevel + '\'' +
                ", roleCoord='" + roleCoord + '\'' +
                ", roleIP='" + roleIP + '\'' +
                ", submitType=" + submitType +
                '}';
    }
}
