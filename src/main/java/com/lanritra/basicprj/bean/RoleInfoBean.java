/*
 * Describes one game role at one moment: its server, identity, level, balance, guild, power,
 * online state and more, plus a type code telling which event the record reports. Every field is a
 * plain value with a getter and setter and no checks. toString lists all the fields, including the
 * hint text, on one line. The type codes are the TYPE_ constants, but role_type itself is a
 * nullable Integer that is not limited to those values.
 */
package com.lanritra.basicprj.bean;

public class RoleInfoBean {

    /**
     * As a boxed Integer this field can be null, which is distinct from TYPE_DEFAULT. A test such
     * as getRole_type() == TYPE_ENTER_GAME unboxes it and throws NullPointerException when the
     * field is null; Integer.valueOf(TYPE_ENTER_GAME).equals(getRole_type()) returns false
     * instead.
     */
    private Integer role_type;

    /**
     * The five codes run from 0 to 4 and match role_type_hint: 0 unknown, 1 role created, 2
     * entered game, 3 levelled up, 4 exited. Nothing here stops setRole_type from storing another
     * number, such as 7.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_ENTER_GAME = 2;
    public static final int TYPE_LEVEL_UP = 3;
    public static final int TYPE_EXIT_GAME = 4;

    /**
     * 区服Id
     */
    private String server_id;
    /**
     * 区服名
     */
    private String server_name;
    /**
     * 角色id
     */
    private String role_id;
    /**
     * 角色名称
     */
    private String role_name;
    /**
     * 角色性别
     */
    private String role_sex;
    /**
     * 角色等级
     */
    private Integer role_level;
    /**
     * 角色等级名称
     */
    private String role_level_name;

    /**
     * 角色等级创建时间
     */
    private Long rolelevel_ctime;

    /**
     * 角色等级最后修改时间
     */
    private Long rolelevel_mtime;

    /**
     * 角色创建时间
     */
    private String roleCreateTime;

    /**
     * 虚拟币余额
     */
    private String role_balence;

    /**
     * 角色类型数据说明
     */
    private String role_type_hint = "数据类型，0未知，1为创建角色，2为进入游戏，3为角色升级，4为退出";

    /**
     * This field is stored as raw text, and nothing in this class parses or checks it.
     */
    private String otherJsonData;

    /**
     * VIP等级
     */
    private String vipLevel;

    /**
     * 职业Id
     */
    private String professionId;

    /**
     * 职业名称
     */
    private String profession;

    /**
     * 帮派id
     */
    private String partyId;

    /**
     * 帮派name
     */
    private String partyName;

    /**
     * 帮派角色Id
     */
    private String partyRoleId;

    /**
     * 帮派角色name
     */
    private String partyRoleName;

    /**
     * 角色战力
     */
    private String rolePower;

    /**
     * 在线状态
     */
    private int onLineState;

    /**
     * 离线时间
     */
    private String offLineTime;

    /**
     * This field is a plain string with no checks, and toString prints it like the rest.
     */
    private String country;

    /**
     * Because this field is text, not a number, ordering or comparing its values needs parsing by
     * the caller; for example, "10" sorts before "9" as a string.
     */
    private String towerLevel;

    /**
     * 角色坐标
     */
    private String roleCoord;

    /**
     * 角色IP
     */
    private String roleIP;

    public Integer getRole_type() {
        return role_type;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    /**
     * role_level is also a nullable Integer, so an expression such as getRole_level() + 1 throws
     * NullPointerException when the level was never set.
     */
    public Integer getRole_level() {
        return role_level;
    }

    public void setRole_level(Integer role_level) {
        this.role_level = role_level;
    }

    public String getRole_balence() {
        return role_balence;
    }

    public void setRole_balence(String role_balence) {
        this.role_balence = role_balence;
    }

    public String getRole_level_name() {
        return role_level_name;
    }

    public void setRole_level_name(String role_level_name) {
        this.role_level_name = role_level_name;
    }

    public String getRole_sex() {
        return role_sex;
    }

    public void setRole_sex(String role_sex) {
        this.role_sex = role_sex;
    }

    /**
     * The two level times are nullable Longs, while roleCreateTime, offLineTime and role_balence
     * are Strings. Their units and formats come from whoever fills them, not from this class.
     */
    public Long getRolelevel_ctime() {
        return rolelevel_ctime;
    }

    public void setRolelevel_ctime(Long rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public Long getRolelevel_mtime() {
        return rolelevel_mtime;
    }

    public void setRolelevel_mtime(Long rolelevel_mtime) {
        this.rolelevel_mtime = rolelevel_mtime;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getOtherJsonData() {
        return otherJsonData;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    /**
     * Because onLineState is a primitive int, an object where it was never set reports 0, the same
     * as an explicit 0.
     */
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
     * role_type_hint starts as the same text in every object and has no setter, yet it is printed
     * on every call.
     */
    @Override
    public String toString() {
        // A null Integer or Long prints as null. String fields are wrapped in single quotes, so a
        // null string appears as 'null'.
        return "RoleInfoBean{" +
                "role_type=" + role_type +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_sex='" + role_sex + '\'' +
                ", role_level=" + role_level +
                ", role_level_name='" + role_level_name + '\'' +
                ", rolelevel_ctime=" + rolelevel_ctime +
                ", rolelevel_mtime=" + rolelevel_mtime +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", role_type_hint='" + role_type_hint + '\'' +
                ", role_balence=" + role_balence +
                ", otherJsonData='" + otherJsonData + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", onLineState=" + onLineState +
                ", offLineTime='" + offLineTime + '\'' +
                ", country='" + country + '\'' +
                ", towerLevel='" + towerLevel + '\'' +
                ", roleCoord='" + roleCoord + '\'' +
                ", roleIP='" + roleIP + '\'' +
                '}';
    }
}
