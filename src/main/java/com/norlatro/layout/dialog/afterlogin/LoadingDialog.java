/*
 * Shows a loading box while checking whether the user may pay, then reports the outcome through
 * the ActionCallBack given at construction. Result 1 lets the flow continue, and 3 is sent on
 * cancel or refusal. initViews shows the config loader, and the check itself starts in
 * onAttachedToWindow. When certification is required and payment is restricted, the dialog
 * requests the user's info. Based on the verification state, it then passes, blocks the payment
 * with a notice, or sends the user through an options dialog. Back presses and outside touches
 * cannot cancel the dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.util.DensityUtils;

/**
 * 显示数据正在加载进度
 */
public class LoadingDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    /**
     * These sizes are in dp and are converted to pixels with DensityUtils.dip2px in show.
     */
    private final int dialogWidthDp = 260;
    private final int dialogHeightDp = 80;

    private TextView messageView;
    private View loadingContent;

    /**
     * Kept so that onCancel can abort an in-flight request; it is cleared to null after
     * cancelling.
     */
    private CancellationStatusRequest realNameVerifier;
    private ActionCallBack callback;

    public LoadingDialog(Context context, ActionCallBack callback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initViews() {
        initView();
        ConfigManager.getInstance().showLoader(mContext);
    }

    private void initView(){
        loadingContent = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_laoding_content");
        messageView    = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_loading_tv_msg");
        messageView.setText("数据加载中...");
    }

    public void setMessage(CharSequence msg) {
        messageView.setText(msg);
    }

    public void setMessageResource(int id) {
        messageView.setText(id);
    }

    @Override
    public void show() {
        // The size is applied after super.show(), once the window exists. The window is pinned to
        // 260 by 80 dp and centered.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.dip2px(mContext,dialogWidthDp);
            params.height = DensityUtils.dip2px(mContext,dialogHeightDp);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check runs on every attach, so showing the same dialog again starts a new check.
        checkRealName();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // On cancel, the pending request is aborted first, then the pay-action dialog is
        // dismissed, and 3 is reported.
        if(realNameVerifier!=null){
            realNameVerifier.cancelPendingTask();
            realNameVerifier = null;
        }
        DialogManager.getInstance().dismissPayActionDialog();
        callback.onActionResult(3, null);
    }

    private void checkRealName() {
        boolean isCertificationRequired = UserSession.isCertificationRequired();

        // If certification is not required, or it is required but payment is not restricted, 1 is
        // reported at once and no request is made.
        if (isCertificationRequired) {
            boolean isPayRestricted = UserSession.isPayRestricted();
            if(isPayRestricted){
                realNameVerifier = new CancellationStatusRequest(mContext);
                realNameVerifier.requestUserInfo(null, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {

                        // With result 1, an isIdVerified value of "1" passes. Any value other than
                        // "0" or "3", null included, counts as failed verification: the user sees
                        // a blocking notice and 3 is reported. "0" or "3" shows a notice and then
                        // moves on to requestPayment. Any other result code from the request goes
                        // straight to requestPayment.
                        if (resultCode == 1) {
                            UserInfo info = (UserInfo) data;
                            String isVerified = info.getIsIdVerified();
                            if ("1".equals(isVerified)) {
                                // The timer receiver is registered only if it is not already
                                // registered and certification is still required, so it is never
                                // registered twice.
                                if (!SystemTimerReceiver.hasRegisterReceiver() &&
                                        UserSession.isCertificationRequired()) {
                                    SystemTimerReceiver.registerReceiver(MixSDK.getContext());
                                }
                                callback.onActionResult(1, null);
                            }else if(!"0".equals(isVerified) && !"3".equals(isVerified)){//实名认证未通过
                                if (SystemTimerReceiver.hasRegisterReceiver()) {
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                                }
                                // The one-element array lets the click listener reach the very
                                // dialog it is attached to, which does not yet exist when the
                                // listener is created.
                                final ConfirmDialog dialogHolder[] = {null};
                                dialogHolder[0] = new ConfirmDialog(mContext, "提示", "您当前实名认证尚未通过，无法发起支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogHolder[0].dismiss();
                                        callback.onActionResult(3,null);
                                    }
                                });
                                dialogHolder[0].show();
                            }else{//需要进行实名认证
                                if (SystemTimerReceiver.hasRegisterReceiver()) {
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                                }
                                final ConfirmDialog dialogHolder[] = {null};
                                dialogHolder[0] = new ConfirmDialog(mContext, "提示", "您需要完成实名认证才可以继续支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogHolder[0].dismiss();
                                        requestPayment();
                                    }
                                });
                                dialogHolder[0].show();
                            }
                        } else {
                            requestPayment();
                        }

                    }
                });

            }else{
                callback.onActionResult(1, null);
            }

        }else {
            callback.onActionResult(1, null);
        }
    }

    /**
     * Hides the spinner so the options dialog stands alone. Result 1 from the options dialog
     * reports 1; any other result dismisses the pay-action dialog and reports 3.
     */
    private void requestPayment() {
        loadingContent.setVisibility(View.INVISIBLE);
        DialogManager.getInstance().showOptionsDialog(mContext, true, 7, null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    callback.onActionResult(1, null);
                } else {
                    DialogManager.getInstance().dismissPayActionDialog();
                    callback.onActionResult(3, null);
                }
            }
        });
    }

}
