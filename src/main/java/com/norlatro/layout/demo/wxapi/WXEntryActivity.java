package com.norlatro.layout.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信小程序支付返回应用时由微信拉起，把小程序带回的结果交给跳转时登记的回调，随即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 跳转小程序时登记的回调；返回时以 13 和动作串回调（见 PayCenter 的 JumpToWXMiniProgramOverOrPayCallback），
     * 小程序带回的 extMsg 含 "success" 为支付成功，否则为未支付成功
     */
    public static ActionCallBack miniProgramCallBack;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkConfig.APP_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /** 微信发给应用的请求：此页不处理，随即关闭 */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM && miniProgramCallBack != null) {
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            miniProgramCallBack.onActionResult(13, extMsg != null && extMsg.contains("success")
                    ? "mini_program_normal_back_to_application_and_pay_success"
                    : "mini_program_normal_back_to_application_and_pay_failure");
        }
    }
}
