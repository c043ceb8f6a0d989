/*
 * Static checks and helpers for user input: format tests for phone numbers, emails and digit
 * strings, EditText input filters, validators for accounts, passwords and pay orders that return a
 * message for the first rule broken, masking of phone numbers and emails, an adulthood test based
 * on the birth date in an ID number, and a switch for debug logging. Apart from toggleLogMode,
 * which writes a global debug flag, the methods keep no state of their own.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;

import com.raldanor.PUDApi;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.constant.RuntimeFlags;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
	private static final SparseArray<String> provinceNames = new SparseArray<>();


	/**
	 * 判断手机号码是否正确
	 * @param phoneNumber 手机号码
	 * @return true正确
	 */
	public static boolean isPhoneNumber(String phoneNumber){
		if(TextUtils.isEmpty(phoneNumber)){
			return false;
		}
		// Pattern.matches needs the whole string to match, so exactly eleven digits pass; no
		// prefix or country code is checked.
		return Pattern.matches("\\d{11}", phoneNumber);
	}

	/**
	 * 禁止相应的EditText输入空格
	 * @param editText 输入框
	 */
	public static void setNoSpaceFilter(EditText editText){
		// Returning null keeps the typed text unchanged, returning "" drops a lone space, and a
		// pasted chunk that contains spaces is kept with its spaces removed.
		InputFilter filter = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4){
				String check = paramCharSequence+"";
				String str = check.replaceAll(" ", "");
				if(check.equals(" ")){
					return "";
				}else if (check.contains(" ")){
					return str;
				}else{
					return null;
				}
			}
		};
		// setFilters replaces the whole filter array, so any filter set earlier, such as a length
		// limit, is dropped.
		editText.setFilters(new InputFilter[]{ filter });
	}

	/*限设输入汉语的过滤器*/
	public static void setChineseOnlyFilter(EditText editText) {
		InputFilter filter = new InputFilter() {           

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Every character outside U+4E00 to U+9FA5 is removed from the inserted text,
				// including digits, Latin letters, spaces and punctuation.
				return source.toString().replaceAll("[^\u4E00-\u9FA5]", "");
			}
		};
		editText.setFilters(new InputFilter[]{ filter });	
	}

	/**
	 * 判断email地址是否正确
	 * @param self email
	 * @return true正确 false错误
	 */
	public static boolean isEmail(String self){
		if(TextUtils.isEmpty(self)){
			return false;
		}
		// The local part allows letters, digits, "_", "-" and "."; the domain is either dotted
		// labels ending in two to four letters or a bracketed numeric address.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern regex = Pattern.compile(str);
		Matcher matcher = regex.matcher(self);
		return matcher.matches();
	}

	/**
	 * 判断是否是全部为数字组合
	 * @param self 待判断字符串
	 * @return true为数字
	 */
	public static boolean isAllDigits(String self){
		if(TextUtils.isEmpty(self)){
			return false;
		}
		String str = "^\\d+$";
		Pattern regex = Pattern.compile(str);
		Matcher matcher = regex.matcher(self);
		return matcher.matches();
	}	

	/**
	 * 判断是否有网络连接
	 * @param context 当前context
	 * @return true连接可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 隐藏手机号码
	 * @param mobile 手机号码
	 * @return 隐藏后的手机号码
	 */
	public static String maskPhone(String mobile){
		if(mobile.length()>=8){
			// Keeps the first three and last four characters, e.g. "13812345678" becomes
			// "138****5678"; strings shorter than 8 come back unchanged, and a null argument
			// throws.
			return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());

		}
		return mobile;
	}

	/**
	 * Returns null when valid, otherwise a message for the first rule broken: empty, length
	 * outside 6 to 20, or any character other than an ASCII letter or digit.
	 */
	public static String validateAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			return "(MixSDK)请输入账号";
		}
		if (account.length() < 6 || account.length() > 20) {
			return "(MixSDK)账号为字母开头的6-20位字母、数字或组合";
		}

		if (!account.matches("^[a-z0-9A-Z]+$")) {
			return "(MixSDK)账号为字母开头的6-20位字母、数字或组合"; 
		}
		return null;

	}

	public static String validatePassword(String password) {
		if (TextUtils.isEmpty(password)) {
			return "(MixSDK)请输入密码";
		}
		if (password.length() > 20) {
			return "(MixSDK)密码为6-20位字母、数字、字符或组合";
		}
		if (password.length() < 6) {
			return "(MixSDK)密码为6-20位字母、数字、字符或组合";
		}
		return null;
	}

	public static String validateCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return "(MixSDK)请输入验证码";
		}
		return null;
	}

	/**
	 * The new password's emptiness and length are checked before the second entry is looked at,
	 * and a mismatch is reported only after both are filled.
	 */
	public static String validateNewPassword(String pwdNew, String pwd2) {
		if (TextUtils.isEmpty(pwdNew)) {
			return "(MixSDK)请输入新密码";
		}
		if (pwdNew.length() < 6 || pwdNew.length() > 20) {
			return "(MixSDK)新密码为6-20位字母、数字或组合!";
		}

		if (TextUtils.isEmpty(pwd2)) {
			return "(MixSDK)请再次输入新密码";
		}

		if (!pwdNew.equals(pwd2)) {
			return "(MixSDK)两次输入的密码不一致!";
		}
		return null;
	}

	/**
	 * Unlike the other validators, success here returns "" rather than null, so callers must test
	 * for an empty string.
	 */
	public static String validatePayOrder(PayOrderInfo info) {
		if(TextUtils.isEmpty(info.getUserName())){
			return "(MixSDK)用户名不得为空";
		}

		// Rejects amounts below 1 and amounts with a fraction: 10.5 gives intValue 10, which
		// differs from 10.5, so it fails, while 10 passes.
		if(info.getAmount()<1 ||  (new BigDecimal(""+info.getAmount()).intValue() != info.getAmount())){
			return "(MixSDK)支付金额必须是大于1的整数";
		}

		if(TextUtils.isEmpty(info.getOrder())){
			return "(MixSDK)订单号不得为空";
		}

		if(TextUtils.isEmpty(info.getPlayerName())){
			return "(MixSDK)角色名称不得为空";
		}

		if(TextUtils.isEmpty(info.getPlayerId())){
			return "(MixSDK)角色id不得为空";
		}

		if(TextUtils.isEmpty(info.getProductName())){
			return "(MixSDK)商品名称不得为空";
		}

		if(TextUtils.isEmpty(info.getServerNum())){
			return "(MixSDK)游戏区服信息不得为空";
		}

		if(TextUtils.isEmpty(info.getExtra())){
			return "(MixSDK)扩展信息不得为空";
		}

		int length = DateUtils.getLength(info.getExtra());
		if(length>500){
			return "(MixSDK)扩展信息长度不得大于500";
		}

		return "";
	}

	/**
	 * determine whether the input filed is nun-blank.
	 */
	public static boolean isNonBlankText(String s) {
		// Only the ASCII space is stripped, so a string made of tabs or newlines still counts as
		// non-blank.
		return !(TextUtils.isEmpty(s) || TextUtils.isEmpty(s.replace(" ", "")));
	}

	/**
	 * 输入是否存在不是空格的内容
	 * @param s 输入
	 */
	public static boolean hasNonSpaceText(String s) {
		if(TextUtils.isEmpty(s)) {
			return false;
		}
		return !TextUtils.isEmpty(s.replace(" ", ""));
	}	


	private static int getTwoDigitYear() {
		GregorianCalendar calendar = new GregorianCalendar();
		// Drops the first two digits of the year, e.g. 2024 gives "24", which parses to 24.
		return Integer.parseInt(String.valueOf(calendar.get(Calendar.YEAR)).substring(2));
	}

	public static boolean isIdCardAdult(String idCard) {
		int length = idCard.length();
		if (!(length == 18 || length == 15)) {
			return false;
		} else {
			// 把当前的时间换算成日期数
			try {
				Date dt = new Date(new Date().getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
				String dtstr = sdf.format(dt);

				// For an 18-character number, characters 6 to 13 are read as the yyyyMMdd birth
				// date.
				String substring = length == 18 ? idCard.substring(6, 14) : idCard.substring(6, 12);
				// Adding 180000 to a yyyyMMdd number raises the year by 18, e.g. 20050315 becomes
				// 20230315.
				String otherday = "" + (Integer.parseInt(substring) + 180000); // 出生日期加18年
				// after is strict, so on the eighteenth birthday itself the result is still false;
				// non-digit dates throw, are caught and also give false.
				if (sdf.parse(dtstr).after(sdf.parse(otherday))) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * 判断当前调用的是否是在main线程
	 */
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper(); // 判断当前线程是否为UI线程
	}



	public static void toggleLogMode(Context context,String str) {
		// Only these two exact strings change the flag; any other input leaves logging as it is.
		if ("<debug-log-on-key>".equals(str)) {
			RuntimeFlags.IS_DEBUG = true;
			// The logger is set up again with the new flag, so the change takes effect without
			// restarting.
			PUDApi.initLog(context.getApplicationContext(), false, RuntimeFlags.IS_DEBUG);
		}else if("<debug-log-off-key>".equals(str)){
			RuntimeFlags.IS_DEBUG = false;
			PUDApi.initLog(context.getApplicationContext(), false, RuntimeFlags.IS_DEBUG);
		}

	}

	/**
	 * 隐藏邮箱用户名中间部分，如abc@example.com会变为a*c@example.com
	 */
	public static String maskEmail(String email) {
		if (email != null) {
			String[] result = email.split("@");
			if (result[0].length() > 2) {
				String emailName = "";
				for (int i = 0; i < result[0].length() - 2; i++) {
					emailName += "*";
				}
				email = result[0].substring(0, 1) + emailName + result[0].substring(result[0].length() - 1, result[0].length()) + "@" + result[1];

			}
		}
		return email;
	}

	static{

		// Maps each two-digit region code to its region name; the table is filled once when the
		// class loads.
		provinceNames.put(11, "北京");
		provinceNames.put(12, "天津");
		provinceNames.put(13, "河北");
		provinceNames.put(14, "山西");
		provinceNames.put(15, "内蒙古");
		provinceNames.put(21, "辽宁");
		provinceNames.put(22, "吉林");
		provinceNames.put(23, "黑龙江");
		provinceNames.put(31, "上海");
		provinceNames.put(32, "江苏");
		provinceNames.put(33, "浙江");
		provinceNames.put(34, "安徽");
		provinceNames.put(35, "福建");
		provinceNames.put(36, "江西");
		provinceNames.put(37, "山东");
		provinceNames.put(41, "河南");
		provinceNames.put(42, "湖北");
		provinceNames.put(43, "湖南");
		provinceNames.put(44, "广东");
		provinceNames.put(45, "广西");
		provinceNames.put(46, "海南");
		provinceNames.put(50, "重庆");
		provinceNames.put(51, "四川");
		provinceNames.put(52, "贵州");
		provinceNames.put(53, "云南");
		provinceNames.put(54, "西藏");
		provinceNames.put(61, "陕西");
		provinceNames.put(62, "甘肃");
		provinceNames.put(63, "青海");
		provinceNames.put(64, "新疆");
		provinceNames.put(71, "台湾");

		provinceNames.put(81, "香港");
		provinceNames.put(82, "澳门");
		provinceNames.put(91, "外国");
	}

	final static int[] checkCodes = new int[] { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	final static int[] checkWeights = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

}
