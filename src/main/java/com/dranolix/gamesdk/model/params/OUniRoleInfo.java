/*
 * Carries one snapshot of a game role as plain mutable fields, with integer codes for why the
 * snapshot is submitted (create, enter, level up, exit) and whether the role is online. Callers
 * fill it through setters and read it back through getters. Nothing is validated or derived, so
 * every value comes back exactly as stored. Most attributes are Strings even when they look
 * numeric, while the event type, level and online state are ints. toString renders the submitted
 * fields on one line.
 */
package com.dranolix.gamesdk.model.params;

/**
 * 角色信息的实体类
 */

public class OUniRoleInfo {

    /**
     * Codes for onLineState. 0 is also the int default, so a role whose state was never set reads
     * as online.
     */
    public static final int ROLE_STATE_ON_LINE = 0;       //在线状态
    public static final int ROLE_STATE_OFF_LINE = 1;      //离线状态
    /**
     * Codes for submitType. TYPE_DEFAULT equals the int default 0, so an object whose type was
     * never set reports the default type rather than any event.
     */
    public static final int TYPE_DEFAULT = 0;             //默认
    public static final int TYPE_CREATE_ROLE = 1;         //类型创建角色
    public static final int TYPE_ENTER_GAME = 2;          //类型进入游戏
    public static final int TYPE_LEVEL_UP = 3;            //类型角色升级
    public static final int TYPE_EXIT_GAME = 4;           //类型角色下线

    /**
     * Plain int with no range check, so a value outside 0 to 4 is stored and returned unchanged.
     */
    private int    submitType;   //数据类型，对应上面的TYPE_*值
    private String serviceId;    //服务器ID
    private String serviceName;  //服务器名称
    private String roleName;     //角色名称
    private String roleId;       //角色ID
    /**
     * Kept as an int, unlike numeric-looking attributes such as vipLevel or rolePower, which are
     * free-form Strings.
     */
    private int    roleLevel;    //角色等级
    private String roleCreateTime; //角色创建时间
    /**
     * Held as raw text and never parsed here, so malformed JSON is only noticed by whatever
     * consumes it.
     */
    private String otherJsonData;  //需要额外上传的json格式数据
    private String balance;      //角色游戏币余额
    private String vipLevel;     //VIP等级
    private String rolePower;    //角色战力
    private String roleGender;   //角色性别
    private String professionId; //角色职业ID
    private String profession;   //角色职业
    private String partyId;      //帮派ID
    private String partyName;    //帮派名称
    private String partyRoleId;  //帮派角色ID
    private String partyRoleName;//帮派角色名称
    /**
     * Holds a ROLE_STATE_* code. offLineTime is a separate String and is not cleared or set when
     * this changes.
     */
    private int    onLineState;  //在线状态，对应上面的ROLE_STATE_*值
    private String offLineTime;  //离线时间
    private String country;      //角色所属国家
    private String towerLevel;   //塔等级
    private String roleCoord;    //角色所在坐标
    private String roleIP;       //角色所在区服IP

    // 描述
    private String role_type_hint = "数据类型，0未知，1为创建角色，2为进入游戏，3为角色升级，4为退出";
    /**
     * Text versions of the code tables: the field above mirrors TYPE_* values 0 to 4, and this one
     * mirrors ROLE_STATE_* values 0 and 1. Neither has a getter or setter, and neither appears in
     * toString.
     */
    private String role_state_hint = "数据类型，0在线，1离线";

    /**
     * Getters return fields as stored: a String never set comes back null, and an int never set
     * comes back 0.
     */
    public String getBalance() {
        return balance;
    }

    public String getCountry() {
        return country;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public String getOtherJsonData() {
        return otherJsonData;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getRoleCoord() {
        return roleCoord;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleIP() {
        return roleIP;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getSubmitType() {
        return submitType;
    }

    public String getTowerLevel() {
        return towerLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Setters assign directly with no trimming or null checks, so the last call for a field wins.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Any int is accepted, including zero or negative levels.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setTowerLevel(String towerLevel) {
        this.towerLevel = towerLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Builds a single-line dump labelled RoleInfo. String fields are wrapped in single quotes and
     * print as null when unset, while ints print bare. The two hint strings are left out.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "submitType=" + submitType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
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
                '}';
    }
}
