package com.raldanor.juhe.bean;

public class JHRoleInfo {
    private int SubmitType;
    private String RoleId;
    private String RoleName;
    private int RoleLevel;
    private String ServiceId;
    private String ServiceName;
    private String RoleCreateTime;
    private String Vip;
    private int Gender;
    private String Balance;
    private String Power;
    private String Profession;
    private String ProfessionId;
    private String PartyId;
    private String PartyName;
    private String PartyRoleName;
    private String PartyRoleId;
    private int OnLineState;
    private String OffLineTime;
    private String Country;
    private String TowerLevel;
    private String RoleCoord;
    private String RoleIP;
    private String OtherJsonData;

    public int getSubmitType() {
        return SubmitType;
    }

    public void setSubmitType( int submitType ) {
        SubmitType = submitType;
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

    public int getRoleLevel() {
        return RoleLevel;
    }

    public void setRoleLevel( int roleLevel ) {
        RoleLevel = roleLevel;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId( String serviceId ) {
        ServiceId = serviceId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName( String serviceName ) {
        ServiceName = serviceName;
    }

    public String getRoleCreateTime() {
        return RoleCreateTime;
    }

    public void setRoleCreateTime( String roleCreateTime ) {
        RoleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip( String vip ) {
        Vip = vip;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender( int gender ) {
        Gender = gender;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance( String balance ) {
        Balance = balance;
    }

    public String getPower() {
        return Power;
    }

    public void setPower( String power ) {
        Power = power;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession( String profession ) {
        Profession = profession;
    }

    public String getProfessionId() {
        return ProfessionId;
    }

    public void setProfessionId( String professionId ) {
        ProfessionId = professionId;
    }

    public String getPartyId() {
        return PartyId;
    }

    public void setPartyId( String partyId ) {
        PartyId = partyId;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName( String partyName ) {
        PartyName = partyName;
    }

    public String getPartyRoleName() {
        return PartyRoleName;
    }

    public void setPartyRoleName( String partyRoleName ) {
        PartyRoleName = partyRoleName;
    }

    public String getPartyRoleId() {
        return PartyRoleId;
    }

    public void setPartyRoleId( String partyRoleId ) {
        PartyRoleId = partyRoleId;
    }

    public int getOnLineState() {
        return OnLineState;
    }

    public void setOnLineState( int onLineState ) {
        OnLineState = onLineState;
    }

    public String getOffLineTime() {
        return OffLineTime;
    }

    public void setOffLineTime( String offLineTime ) {
        OffLineTime = offLineTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry( String country ) {
        Country = country;
    }

    public String getTowerLevel() {
        return TowerLevel;
    }

    public void setTowerLevel( String towerLevel ) {
        TowerLevel = towerLevel;
    }

    public String getRoleCoord() {
        return RoleCoord;
    }

    public void setRoleCoord( String roleCoord ) {
        RoleCoord = roleCoord;
    }

    public String getRoleIP() {
        return RoleIP;
    }

    public void setRoleIP( String roleIP ) {
        RoleIP = roleIP;
    }

    public String getOtherJsonData() {
        return OtherJsonData;
    }

    public void setOtherJsonData( String otherJsonData ) {
        OtherJsonData = otherJsonData;
    }
}
