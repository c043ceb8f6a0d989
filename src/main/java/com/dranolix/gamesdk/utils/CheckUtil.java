package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dranolix.gamesdk.model.params.OUniPayParams;

public class CheckUtil {

    /**
     * 校验支付参数
     * @return 参数有效时返回空字符串，否则返回提示信息
     */
    public static String checkPayParamsVaild(OUniPayParams params) {
        if (params == null) {
            return "支付参数不能为空";
        }
        if (TextUtils.isEmpty(params.getOrderId())) {
            return "订单号不能为空";
        }
        if (TextUtils.isEmpty(params.getUserName())) {
            return "用户名不能为空，请先登录";
        }
        if (TextUtils.isEmpty(params.getProductName())) {
            return "商品名称不能为空";
        }
        if (params.getAmount() <= 0) {
            return "支付金额必须大于0";
        }
        return "";
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
