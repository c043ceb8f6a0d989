/*
 * Describes one voucher as a Serializable set of mostly String fields with plain accessors, plus a
 * copy constructor for duplicating an instance. Amounts, limits and times are kept as text, so any
 * comparison against a price or the current time needs parsing by the caller. isSelect starts as
 * "0" on every new instance.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PayVoucher implements Serializable {
    /**
     * Underscore names are kept as they stand; a mapper that keys on field names, as Gson does by
     * default, expects keys spelled exactly like type_id or type_Minimum, including the capital M.
     */
    private String type_id ;
    private String type_pid ;
    private String type_name ;
    private String type_amount ;
    private String voucher_key ;
    private String using ;
    private String type_stime ;
    private String type_etime;
    private String type_Minimum ;
    private String voucher_useTime ;
    private String type_sid;
    private String isSelect = "0" ;
    /**
     * Two separate status fields: voucher_status is an int defaulting to 0 and voucher_use_status
     * is a String defaulting to null; setting one does not touch the other.
     */
    private int voucher_status ;
    private String voucher_use_status;
    private String voucher_pInfo;
    /**
     * Needed because declaring the copy constructor removes Java's implicit no-argument
     * constructor, so without it new PayVoucher() would not compile. Every field keeps its default
     * except isSelect, which is "0".
     */
    public PayVoucher() {

    }

    /**
     * Copies thirteen fields from copyVoucher; isSelect and voucher_status are not copied, so the
     * new voucher has isSelect "0" and voucher_status 0 whatever the source held. The copied
     * fields are immutable Strings, so source and copy share no mutable state. A null argument
     * throws NullPointerException at the first getter call.
     */
    public PayVoucher(PayVoucher copyVoucher) {
        this.type_id = copyVoucher.getType_id();
        this.type_pid = copyVoucher.getType_pid();
        this.type_name = copyVoucher.getType_name();
        this.type_amount = copyVoucher.getType_amount();
        this.voucher_key = copyVoucher.getVoucher_key();
        this.using = copyVoucher.getUsing();
        this.type_stime = copyVoucher.getType_stime();
        this.type_etime = copyVoucher.getType_etime();
        this.type_Minimum = copyVoucher.getType_Minimum();
        this.voucher_useTime = copyVoucher.getVoucher_useTime();
        this.type_sid = copyVoucher.getType_sid();
        this.voucher_use_status = copyVoucher.getVoucher_use_status();
        this.voucher_pInfo = copyVoucher.getVoucher_pInfo();
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_pid() {
        return type_pid;
    }

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_amount() {
        return type_amount;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public void setVoucher_key(String voucher_key) {
        this.voucher_key = voucher_key;
    }

    public String getUsing() {
        return using;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public String getType_stime() {
        return type_stime;
    }

    public void setType_stime(String type_stime) {
        this.type_stime = type_stime;
    }

    public String getType_etime() {
        return type_etime;
    }

    public void setType_etime(String type_etime) {
        this.type_etime = type_etime;
    }

    public String getType_Minimum() {
        return type_Minimum;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public String getVoucher_useTime() {
        return voucher_useTime;
    }

    public void setVoucher_useTime(String voucher_useTime) {
        this.voucher_useTime = voucher_useTime;
    }

    public String getType_sid() {
        return type_sid;
    }

    public void setType_sid(String type_sid) {
        this.type_sid = type_sid;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public int getVoucher_status() {
        return voucher_status;
    }

    public void setVoucher_status(int voucher_status) {
        this.voucher_status = voucher_status;
    }

    public String getVoucher_use_status() {
        return voucher_use_status;
    }

    public void setVoucher_use_status(String voucher_use_status) {
        this.voucher_use_status = voucher_use_status;
    }

    public String getVoucher_pInfo() {
        return voucher_pInfo;
    }

    public void setVoucher_pInfo(String voucher_pInfo) {
        this.voucher_pInfo = voucher_pInfo;
    }
}
