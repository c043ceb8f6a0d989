/*
 * Collects a real name and an ID card number and verifies them with the legacy request. The
 * cancelable flag decides both whether the close button is shown and whether the dialog can be
 * cancelled; closing and cancelling both dismiss the options dialog and report 3. Submitting
 * checks the two fields, shows a loading dialog whose cancel aborts the request, and replaces any
 * earlier request. The result code then decides whether SystemTimerReceiver is registered or
 * released and what is reported to resultCallback. isLogin excludes more type values here than in
 * the combined bind dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.RealNameVerifyLegacyRequest;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;

/**
 * @description 实名认证dialog
 */

public class RealNameDialog extends BaseDialog {

    /**
     * Drives both setCancelable and the close button's visibility, so when it is false the dialog
     * can only leave through a verification result.
     */
    public boolean cancelable;
    /**
     * 关闭按钮
     */
    public ImageView closeView;
    public EditText nameEditText;
    public EditText idCardEditText;
    //确认
    public TextView confirmView;
    public TextView tipView;//弹窗提示信息

    /**
     * 登录后的实名认证验证接口
     */
    RealNameVerifyLegacyRequest realNameTask;
    /**
     * Receives 1 or 3, always with null data.
     */
    public ActionCallBack resultCallback;//回调
    /**
     * Read by initView when setting the tip text and by isLogin, where 1, 2, 5 and 6 count as not
     * logged in.
     */
    public int type;
    public String userName;

    /**
     * 实名认证构造函数
     */
    public RealNameDialog(Context context, boolean cancelable, int type, String userName, ActionCallBack resultCallback) {
        super(context);
        this.cancelable = cancelable;
        this.type = type;
        this.userName = userName;
        this.resultCallback = resultCallback;

        // Applied in the constructor so that it is already in effect before the dialog is shown.
        setCancelable(cancelable);
    }

    @Override
    public View getContentView() {
        // The layout and the widget ids below are found by name string, so they must match the
        // packaged resources.
        return ReflectResource.getInstance(mContext)
                .getLayoutView("mixsdk_dialog_real_name");
    }

    @Override
    public void initViews() {
        // initView must run before initListener, because the listeners attach to the views it
        // finds.
        initView();
        initListener();
    }

    private void initView() {
        closeView = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_real_name_iv_close");
        nameEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_real_name_et_name");
        idCardEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_real_name_et_idcard");
        confirmView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_real_name_tv_confirm");
        tipView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_real_name_tv_tip");

        ValidationUtils.setNoSpaceFilter(nameEditText);
        ValidationUtils.setNoSpaceFilter(idCardEditText);

        if(type == 5 || type == 6) {
            tipView.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
        } else {
            tipView.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
        }
        //设置关闭按钮是否显示
        closeView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same effect as the cancel listener below: dismiss the options dialog and
                // report 3.
                DialogManager.getInstance().dismissOptionsDialog();
                resultCallback.onActionResult(3, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // This fires only when the dialog is actually cancelled, which setCancelable(cancelable)
        // allows only when cancelable is true.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissOptionsDialog();
                resultCallback.onActionResult(3, null);
            }
        });
    }

    /**
     * 实名认证点击实名认证按钮
     */
    private void submit() {
        // The empty catch means a keyboard error never stops the validation and request that
        // follow.
        try {
            //隐藏软键盘
            if(idCardEditText.isFocused()) {
                KeyboardUtils.hideSoftInput(mContext, idCardEditText);
            } else if(nameEditText.isFocused()) {
                KeyboardUtils.hideSoftInput(mContext, nameEditText);
            }
        }catch (Exception e) {
        }

        //校验真实姓名
        final String realName = nameEditText.getText().toString();
        // The name is checked before the ID card; the first blank field shows a toast and returns
        // without any request.
        if(!ValidationUtils.isNonBlankText(realName)) {
            ToastUtils.show("(MixSDK)请输入真实姓名");
            return;
        }
        //校验身份证号码
        final String idCard = idCardEditText.getText().toString();
        if(!ValidationUtils.isNonBlankText(idCard)) {
            ToastUtils.show("(MixSDK)请输入成人身份证号");
            return;
        }

        // The listener reads realNameTask when the loading dialog is cancelled, so it cancels the
        // request assigned below and then clears the field.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                realNameTask.cancelRequest();
                realNameTask = null;
            }
        };
        DialogManager.getInstance().showLoadingDialog(mContext, "加载中...")
                .setOnCancelListener(cancelListener);

        // An earlier request is cancelled before a new one is created, so only one is in flight at
        // a time.
        if (realNameTask != null) {
            realNameTask.cancelRequest();
            realNameTask = null;
        }
        realNameTask = new RealNameVerifyLegacyRequest(mContext);

        realNameTask.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is dismissed for every result code, including ones that are
                // not handled below.
                DialogManager.getInstance().dismissLoadingDialog();
                if (resultCode == 1) {

                    // Registers only when logged in, not already registered and certification is
                    // required; for example, type 5 gives isLogin false, so nothing is registered.
                    if(isLogin() && !SystemTimerReceiver.hasRegisterReceiver() && UserSession.isCertificationRequired()) {
                        SystemTimerReceiver.registerReceiver(MixSDK.getContext());
                    }

                    DialogManager.getInstance().dismissOptionsDialog();
                    resultCallback.onActionResult(1, null);
                }
                else if (resultCode == 5) {
                    //关闭实名认证操作的全部dialog
                    DialogManager.getInstance().dismissOptionsDialog();
                    // When logged in, the receiver is unregistered and 3 is reported; otherwise 1
                    // is reported. Each branch calls dismissOptionsDialog again after the call
                    // above.
                    if(isLogin()) {
                        //关闭防沉迷时间轮询广播
                        if(SystemTimerReceiver.hasRegisterReceiver()) {
                            SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                        }
                        DialogManager.getInstance().dismissOptionsDialog();
                        resultCallback.onActionResult(3, null);
                    } else {

                        DialogManager.getInstance().dismissOptionsDialog();
                        resultCallback.onActionResult(1, null);
                    }
                }
                //验证失败
                else if (resultCode == 2) {
                    // "1" and a RealNameVerifiedInfo value only release the receiver and leave
                    // this dialog open; "2" also closes it and reports 3. Null or any other value
                    // changes nothing.
                    if (data != null && "1".equals(data)) {
                        releaseReceiver();
                    } else if (data != null && "2".equals(data)) {
                        //关闭防沉迷时间轮询广播
                        releaseReceiver();
                        DialogManager.getInstance().dismissOptionsDialog();
                        resultCallback.onActionResult(3, null);
                    } else if (data != null && data instanceof RealNameVerifiedInfo) {
                        releaseReceiver();
                    }
                }
            }
        }, realName, idCard, userName);
    }

    /**
     * 释放防沉迷轮询广播
     */
    private void releaseReceiver() {
        // The hasRegisterReceiver check keeps unregisterReceiver from being called when nothing is
        // registered.
        if(isLogin() && SystemTimerReceiver.hasRegisterReceiver()) {
            SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
        }
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // For example, type 3 with the SDK logged in gives true, while type 6 gives false.
        // realNameTask is cancelled only by the loading dialog's cancel listener or by the next
        // submit.
        return !(type == 1 || type == 2 || type == 5 || type == 6) && MixSDK.isLogin();
    }
}
