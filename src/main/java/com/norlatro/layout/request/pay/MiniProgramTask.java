package com.norlatro.layout.request.pay;

import android.app.Activity;

import com.raldanor.net28.http.NameValuePair;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.demo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.List;

/**
 * 微信小程序支付：带着签好的下单参数跳转到支付小程序
 */
public class MiniProgramTask {

    private Activity activity;
    private List<NameValuePair> params;
    private ActionCallBack callback;

    public MiniProgramTask(Activity activity, List<NameValuePair> params, ActionCallBack callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    /**
     * 跳转成功回调 13，否则 2 并附带原因
     */
    public void launch() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkConfig.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            callback.onActionResult(2, "您还未安装微信客户端");
            return;
        }
        StringBuilder path = new StringBuilder("?");
        try {
            for (NameValuePair param : params) {
                path.append(param.getName()).append("=")
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8")).append("&");
            }
        } catch (Exception e) {
            callback.onActionResult(2, "支付参数异常");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = SdkConfig.ORIGIN_ID;
        req.path = path.substring(0, path.length() - 1);
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXEntryActivity.miniProgramCallBack = callback; // 小程序返回应用时由微信回调页交回结果
        if (api.sendReq(req)) {
            callback.onActionResult(13, "jump_to_mini_program");
        } else {
            callback.onActionResult(2, "跳转微信小程序失败");
        }
    }
}
