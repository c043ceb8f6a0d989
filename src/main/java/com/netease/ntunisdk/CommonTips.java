/*
 * Holds constant strings: two sets of server endpoints, the file names of HTML tips pages, and
 * button label text. There are no methods or state, so callers read these static fields directly.
 */
package com.netease.ntunisdk;

public class CommonTips {
    
    /**
     * Internal-network endpoints. The tips URL ends with a slash, so a page name from below can
     * follow it directly.
     */
    public static final String intranetUrl = "http://qa-portal.example";
    public static final String intranetTipsUrl = "http://qa-portal.example/static/commonTips/";
    public static final String intranetApiCheckUrl = "http://qa-portal.example/api_apkcheck.php";
    
    /**
     * External-network counterparts of the three fields above, with the same path suffixes on a
     * different host.
     */
    public static final String outernetUrl = "http://10.63.77.10";
    public static final String outernetTipsUrl = "http://10.63.77.10/static/commonTips/";
    public static final String outernetApiCheckUrl = "http://10.63.77.10/api_apkcheck.php";
	
	/**
	 * Bare file names with no host or path.
	 */
	public static final String loginTips = "loginTips.html";
	public static final String openPauseViewTips = "openPauseViewTips.html";
	public static final String openExitViewTips = "openExitViewTips.html";
	public static final String openManagerTips = "openManagerTips.html";
	public static final String logoutTips = "logoutTips.html";
	public static final String shareTips = "shareTips.html";
	public static final String upLoadUserInfoTips = "upLoadUserInfoTips.html";
	public static final String checkOrderTips = "checkOrderTips.html";
	public static final String floatBtnTips = "floatBtnTips.html";
	
	/**
	 * Button labels stored as Chinese literals.
	 */
	public static final String SUCCESS_BTN = "成功";
	public static final String FAIL_BTN = "失败";
	public static final String OK_BTN = "确定";
	public static final String CANCEL_PUASE_BTN = "取消暂停";

}
