package com.netease.unisdk.dctool;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次诊断任务的参数：ntSetXxx 设置到当前参数上，ntStart 等把它的副本放进待执行队列，
 * 本地库加载后逐项交给 native 执行。type：0 自动诊断，1 http，2 ping，3 traceroute。
 */
public class unisdkdctoolparams implements Cloneable {
    private boolean logopen;
    private boolean usehttps;
    private String saurl;
    private String customize_host1;
    private String customize_host2;
    private String customize_host3;
    private String groupid;
    private String regionurl;
    private String uploadurl;
    private int region;
    private String product;
    private String os;
    private String osversion;
    private String mobiletype;
    private String networktype;
    private String starttype;
    private String username;
    private String userid;
    private String deviceid;
    private String channelname;
    private int scene;
    private String servername;
    private String serverip;
    private int serverport;
    private String serverlisturl;
    private String patchurl;
    private String patchlisturl;
    private int type;
    private boolean initresult;
    private boolean signinresult;
    private boolean payment;
    private HashMap<String, String> prop = new HashMap<String, String>();

    public unisdkdctoolparams() {
        reset();
    }

    /** 清空为新的一次诊断 */
    public void reset() {
        logopen = false;
        usehttps = false;
        saurl = "";
        customize_host1 = "";
        customize_host2 = "";
        customize_host3 = "";
        groupid = "";
        regionurl = "";
        uploadurl = "";
        region = 0;
        product = "";
        os = "";
        osversion = "";
        mobiletype = "";
        networktype = "";
        starttype = "";
        username = "";
        userid = "";
        deviceid = "";
        channelname = "";
        scene = 0;
        servername = "";
        serverip = "";
        serverport = 0;
        serverlisturl = "";
        patchurl = "";
        patchlisturl = "";
        type = 0;
        initresult = false;
        signinresult = false;
        payment = false;
        prop.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public unisdkdctoolparams clone() throws CloneNotSupportedException {
        unisdkdctoolparams copy = (unisdkdctoolparams) super.clone();
        copy.prop = (HashMap<String, String>) prop.clone();
        return copy;
    }

    public Map<String, String> getProp() {
        return prop;
    }

    public boolean isLogopen() {
        return logopen;
    }

    public void setLogopen(boolean logopen) {
        this.logopen = logopen;
    }

    public boolean isUsehttps() {
        return usehttps;
    }

    public void setUsehttps(boolean usehttps) {
        this.usehttps = usehttps;
    }

    public String getSaurl() {
        return saurl;
    }

    public void setSaurl(String saurl) {
        this.saurl = saurl;
    }

    public String getCustomize_host1() {
        return customize_host1;
    }

    public void setCustomize_host1(String customize_host1) {
        this.customize_host1 = customize_host1;
    }

    public String getCustomize_host2() {
        return customize_host2;
    }

    public void setCustomize_host2(String customize_host2) {
        this.customize_host2 = customize_host2;
    }

    public String getCustomize_host3() {
        return customize_host3;
    }

    public void setCustomize_host3(String customize_host3) {
        this.customize_host3 = customize_host3;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getRegionurl() {
        return regionurl;
    }

    public void setRegionurl(String regionurl) {
        this.regionurl = regionurl;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getMobiletype() {
        return mobiletype;
    }

    public void setMobiletype(String mobiletype) {
        this.mobiletype = mobiletype;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public String getStarttype() {
        return starttype;
    }

    public void setStarttype(String starttype) {
        this.starttype = starttype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public int getServerport() {
        return serverport;
    }

    public void setServerport(int serverport) {
        this.serverport = serverport;
    }

    public String getServerlisturl() {
        return serverlisturl;
    }

    public void setServerlisturl(String serverlisturl) {
        this.serverlisturl = serverlisturl;
    }

    public String getPatchurl() {
        return patchurl;
    }

    public void setPatchurl(String patchurl) {
        this.patchurl = patchurl;
    }

    public String getPatchlisturl() {
        return patchlisturl;
    }

    public void setPatchlisturl(String patchlisturl) {
        this.patchlisturl = patchlisturl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInitresult() {
        return initresult;
    }

    public void setInitresult(boolean initresult) {
        this.initresult = initresult;
    }

    public boolean isSigninresult() {
        return signinresult;
    }

    public void setSigninresult(boolean signinresult) {
        this.signinresult = signinresult;
    }

    public boolean isPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }
}
