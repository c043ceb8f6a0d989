/*
 * Describes one voucher decoded from JSON, with Gson @SerializedName annotations binding the
 * server's keys to camelCase fields. Amounts stay Strings, while ids, times and status codes are
 * ints. A key missing from the JSON therefore leaves an int field at 0 and a String field at null.
 * The adapter-type field has no annotation and is set through setAdapterType rather than bound to
 * a named key.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 代金券信息
 */
public class VoucherInfo implements Serializable {

    @SerializedName("type_id")
    private int typeId;//代金券类型ID
    @SerializedName("type_sid")
    private String typeSid;//代金券类型SID
    /**
     * The platform id is an int while the type SID beside it is a String, so the two identifiers
     * are not interchangeable.
     */
    @SerializedName("type_pid")
    private int typePid;//代金券所属平台渠道ID
    @SerializedName("type_name")
    private String typeName;//代金券类型名称
    @SerializedName("type_amount")
    private String typeAmount;//代金券面值
    /**
     * The key spells Minimum with a capital M, and the JSON must match that case exactly for Gson
     * to fill this field.
     */
    @SerializedName("type_Minimum")
    private String typeMinimum;//代金券使用最低金额
    @SerializedName("voucher_key")
    private String voucherKey;//代金券秘钥
    /**
     * The use, start and end times are ints that read 0 when their keys are absent from the JSON.
     */
    @SerializedName("voucher_useTime")
    private int voucherUseTime;//代金券使用时间（时间戳）
    @SerializedName("type_stime")
    private int typeStime;//代金券生效时间（时间戳）
    @SerializedName("type_etime")
    private int typeEtime;//代金券过期时间（时间戳）
    /**
     * Usability and status are int codes with no checking here, so any value the server sends is
     * stored as is.
     */
    @SerializedName("using")
    private int using;//代金券可否正常使用
    @SerializedName("voucher_status")
    private int voucherStatus;//代金券状态
    //适配器类型
    private int mAdapterType;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeSid() {
        return typeSid;
    }

    public void setTypeSid(String typeSid) {
        this.typeSid = typeSid;
    }

    public int getTypePid() {
        return typePid;
    }

    public void setTypePid(int typePid) {
        this.typePid = typePid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeAmount() {
        return typeAmount;
    }

    public void setTypeAmount(String typeAmount) {
        this.typeAmount = typeAmount;
    }

    public String getTypeMinimum() {
        return typeMinimum;
    }

    public void setTypeMinimum(String typeMinimum) {
        this.typeMinimum = typeMinimum;
    }

    public String getVoucherKey() {
        return voucherKey;
    }

    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }

    public int getVoucherUseTime() {
        return voucherUseTime;
    }

    public void setVoucherUseTime(int voucherUseTime) {
        this.voucherUseTime = voucherUseTime;
    }

    public int getTypeStime() {
        return typeStime;
    }

    public void setTypeStime(int typeStime) {
        this.typeStime = typeStime;
    }

    public int getTypeEtime() {
        return typeEtime;
    }

    public void setTypeEtime(int typeEtime) {
        this.typeEtime = typeEtime;
    }

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    /**
     * The accessors drop the field's m prefix, so callers use getAdapterType and setAdapterType.
     */
    public int getAdapterType() {
        return mAdapterType;
    }

    public void setAdapterType(int mAdapterType) {
        this.mAdapterType = mAdapterType;
    }
}
