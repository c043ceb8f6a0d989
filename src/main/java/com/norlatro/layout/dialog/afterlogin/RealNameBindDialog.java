/*
 * Collects a real name, an ID card number, a phone number and an SMS code, and sends all four in
 * one verification request. initViews finds the widgets by resource name and attaches listeners.
 * The get-code button checks the phone number, starts the countdown and sends an SMS request; the
 * submit button checks all four fields in turn, shows a loading dialog and replaces any earlier
 * request. The request's result code decides whether to register or release SystemTimerReceiver,
 * dismiss this dialog and report to resultCallback. smsTask and bindTask hold the in-flight
 * requests, and both are cancelled in onDetachedFromWindow.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.RealNameVerifyRequest;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * @description 实名与绑定手机合一类型
 */
public class RealNameBindDialog extends BaseDialog {

    private EditText phoneEditText;//手机号
    private EditText codeEditText;//短信验证码
    /**
     * Countdown view: requestSmsCode starts it before the SMS request is sent, and the SMS
     * callback stops it again when the send does not return 1.
     */
    private TimeTextView getCodeView;//获取短信验证码
    public TextView confirmView;//确认按钮
    public ImageView closeView;//关闭按钮
    public EditText idCardEditText;//身份证号
    public EditText nameEditText;//姓名
    public TextView tipView;//提示

    /**
     * Receives 1, 3 or 12 from this dialog, always with null data.
     */
    public ActionCallBack resultCallback;//回调
    /**
     * Read only by isLogin; a value of 1 or 2 makes isLogin false whatever the SDK login state is.
     */
    public int type;
    public String userName;
    /**
     * 实名认证与绑定手机请求
     */
    RealNameVerifyRequest bindTask;
    /**
     * Holds at most one SMS controller at a time: each tap replaces it, and onDetachedFromWindow
     * cancels it.
     */
    private VerificationCodeController smsTask;
    private ActionCallBack smsCallback;

    /**
     * 构造函数
     */
    public RealNameBindDialog(Context context, int type, String userName, ActionCallBack resultCallback) {
        // userName is kept because both the SMS request and the verify request send it along with
        // the form values.
        super(context);
        this.type = type;
        this.userName = userName;
        this.resultCallback = resultCallback;
    }

    @Override
    public View getContentView() {
        // The layout is looked up by its name string, and initView finds each widget inside
        // mContentView the same way, so these names must match the packaged resources.
        return ReflectResource.getInstance(mContext)
                .getLayoutView("mixsdk_dialog_real_name_and_bind_phone");
    }

    @Override
    public void initViews() {
        // initView must run first, because initListener attaches listeners to the views it fills
        // in.
        initView();
        initListener();
    }

    private void initView() {
        closeView = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_iv_close");
        nameEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_realname_and_bindphone_et_name");
        idCardEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView,"mixsdk_realname_and_bindphone_et_idcard");
        phoneEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_account");
        codeEditText = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_et_code");
        getCodeView = (TimeTextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_get_code");
        tipView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_tip");
        confirmView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_realname_and_bindphone_tv_confirm");

        // All four inputs get the same ValidationUtils filter, and the phone and code fields are
        // also checked again when read.
        ValidationUtils.setNoSpaceFilter(phoneEditText);
        ValidationUtils.setNoSpaceFilter(codeEditText);
        ValidationUtils.setNoSpaceFilter(nameEditText);
        ValidationUtils.setNoSpaceFilter(idCardEditText);
    }

    private void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports 3 with null data after the action-result dialog is dismissed.
                DialogManager.getInstance().dismissActionResultDialog();
                resultCallback.onActionResult(3, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text; requestSmsCode itself rejects empty or malformed numbers.
                requestSmsCode(phoneEditText.getText().toString());
            }
        });
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode(String phone) {
        // The empty check comes before the format check, so an empty field gets its own toast
        // rather than the malformed-number one; in both cases no request is sent and the countdown
        // does not start.
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if(!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the request is sent, which is why the callback below has to
        // stop it when the send fails.
        getCodeView.starRun();
        // Any earlier controller's pending task is cancelled before the field is overwritten, so
        // only the newest controller is still referenced.
        if (smsTask != null) {
            smsTask.cancelPendingTask();
        }
        smsTask = new VerificationCodeController(mContext);
        smsCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                //发送未成功时停止倒计时
                if (resultCode != 1) {
                    // Every result code other than 1 counts as a failure here, not only one
                    // specific error code.
                    getCodeView.stopRun();
                }
            }
        };
        smsTask.sendVerificationCodeFor(phone, userName, false, smsCallback);
    }

    /**
     * 实名和绑定手机号验证，提交按钮
     */
    private void submit() {
        // The empty catch means a failure while hiding the keyboard never blocks submission; the
        // keyboard is hidden only when the ID or name field has focus.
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
        String realName = nameEditText.getText().toString();
        // The checks run in the order name, ID card, phone, code, and the first failure shows a
        // toast and returns, so one tap shows at most one message and sends nothing.
        if(!ValidationUtils.isNonBlankText(realName)) {
            ToastUtils.show("(MixSDK)请输入真实姓名");
            return;
        }
        //校验身份证号码
        String idCard = idCardEditText.getText().toString();
        if(!ValidationUtils.isNonBlankText(idCard)) {
            ToastUtils.show("(MixSDK)请输入成人身份证号");
            return;
        }
        //手机号码
        String phone = phoneEditText.getText().toString();
        // Same two-step phone check as in requestSmsCode.
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        } else if(!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        //短信验证码
        String code = codeEditText.getText().toString();
        // validateCode returns an error text; TextUtils.isEmpty treats both null and "" as a pass.
        String errorMsg = ValidationUtils.validateCode(code);
        if(!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
            return;
        }

        // The listener reads bindTask when the loading dialog is cancelled, so it cancels
        // whichever request was assigned below and then clears the field.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bindTask.cancelRequest();
                bindTask = null;
            }
        };
        DialogManager.getInstance().showLoadingDialog(mContext, "加载中...")
                .setOnCancelListener(cancelListener);

        // Only one verify request is in flight at a time: an earlier one is cancelled and dropped
        // before the new one is created.
        if (bindTask != null) {
            bindTask.cancelRequest();
            bindTask = null;
        }
        bindTask = new RealNameVerifyRequest(mContext);

        bindTask.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is dismissed for every result code; codes other than 1, 2 and
                // 5 do nothing else, and this dialog stays open.
                DialogManager.getInstance().dismissLoadingDialog();
                if (resultCode == 1) {

                    // Registers only if all three conditions hold; for example, with type 1
                    // isLogin is false, so the receiver is never registered here.
                    if(isLogin() && !SystemTimerReceiver.hasRegisterReceiver() && UserSession.isCertificationRequired()) {
                        SystemTimerReceiver.registerReceiver(MixSDK.getContext());
                    }

                    DialogManager.getInstance().dismissActionResultDialog();
                    resultCallback.onActionResult(1, null);
                }
                //验证失败
                else if (resultCode == 2) {
                    // data is compared as the strings "1" to "4". "1" only releases the receiver
                    // and keeps this dialog open, "2" also closes it and reports 3, "3" closes it
                    // without a callback, and "4" reports 12 while the dialog stays open. Null or
                    // any other value does nothing further.
                    if (data != null && "1".equals(data)) {
                        releaseReceiver();
                    } else if (data != null && "2".equals(data)) {
                        //关闭防沉迷时间轮询广播
                        releaseReceiver();
                        DialogManager.getInstance().dismissActionResultDialog();
                        resultCallback.onActionResult(3, null);
                    } else if (data != null && "3".equals(data)) {
                        releaseReceiver();
                        DialogManager.getInstance().dismissActionResultDialog();
                    } else if (data != null && "4".equals(data)) {
                        resultCallback.onActionResult(12, null);
                    }
                }
                //实名认证和绑定手机号操作完成进行相关数据回调
                else if (resultCode == 5) {
                    //关闭实名认证操作的全部dialog
                    DialogManager.getInstance().dismissOptionsDialog();
                    // When logged in, the receiver is unregistered and 3 is reported; otherwise 1
                    // is reported. Both branches dismiss the action-result dialog.
                    if(isLogin()) {
                        //关闭防沉迷时间轮询广播
                        if(SystemTimerReceiver.hasRegisterReceiver()) {
                            SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                        }
                        DialogManager.getInstance().dismissActionResultDialog();
                        resultCallback.onActionResult(3, null);
                    } else {
                        DialogManager.getInstance().dismissActionResultDialog();
                        resultCallback.onActionResult(1, null);
                    }
                }
            }
        }, realName, idCard, phone, code, userName);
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
        // For example, type 3 with the SDK logged in gives true, while type 2 gives false even
        // when logged in.
        return !(type == 1 || type == 2) && MixSDK.isLogin();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels both in-flight requests after the base cleanup; the fields keep their
        // references.
        super.onDetachedFromWindow();
        if (smsTask != null) {
            smsTask.cancelPendingTask();
        }
        if (bindTask != null) {
            bindTask.cancelRequest();
        }
    }
}
