/*
 * Turns a list of name/value pairs into a query string that starts with "?" and joins pairs with
 * "&", either raw or with each value percent-encoded as UTF-8. It also wraps the standard URL
 * encoder and decoder so that null or empty input yields an empty string. Both builders log the
 * list and the result and catch their own exceptions, so they return whatever text was built so
 * far rather than throwing.
 */
package com.norlatro.layout.util;

import android.text.TextUtils;

import com.raldanor.log.Logger;
import com.raldanor.net28.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UrlParamUtils {

	/**
	 * Values are appended as they are, so an "&" or "=" inside a value is not escaped, and a null
	 * or empty value gives "name=". Example: pairs a=1 and b=null give "?a=1&b=". A null or empty
	 * list gives "".
	 */
	public static String buildQueryString(ArrayList<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						sb.append("?");
						sb.append(params.get(i).getName());
						sb.append("=");
						sb.append(TextUtils.isEmpty(params.get(i).getValue()) ? "" : params.get(i).getValue());
					} else {
						sb.append("&");
						sb.append(params.get(i).getName());
						sb.append("=");
						sb.append(TextUtils.isEmpty(params.get(i).getValue()) ? "" : params.get(i).getValue());
					}
				}
				try {
					Logger.i("  " + "参数转换前为："  + "   " + params);
					Logger.i("  " + "参数转换后为："  + "   " + sb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Logger.i("  " + "传入参数为null："   + "   " + params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String buildEncodedQueryString(ArrayList<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		try {
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						sb.append("?");
						sb.append(params.get(i).getName());
						sb.append("=");
						// Only values go through encodeUTF8; names are appended raw. URLEncoder
						// turns a space into "+" and "&" into "%26", so the value "a b&c" becomes
						// "a+b%26c".
						sb.append(encodeUTF8(params.get(i).getValue()));
					} else {
						sb.append("&");
						sb.append(params.get(i).getName());
						sb.append("=");
						sb.append(encodeUTF8(params.get(i).getValue()));
					}
				}
				try {
					Logger.i("  " + "参数转换前为："  + "   " + params);
					Logger.i("  " + "参数转换后为："  + "   " + sb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Logger.i("  " + "传入参数为null："   + "   " + params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * 将字符串按UTF-8进行URL编码
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeUTF8(String url) throws UnsupportedEncodingException {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			return URLEncoder.encode(url, "UTF-8");
		}

	}

	/**
	 * 将字符串按UTF-8进行URL解码
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static String decodeUTF8(String url) throws UnsupportedEncodingException {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			// URLDecoder turns "+" back into a space, so it reverses what encodeUTF8 produces.
			return URLDecoder.decode(url, "UTF-8");
		}
	}
}
