/*
 * Runs one purchase from a loading dialog through to the payment screen. initViews shows a loader
 * and about 100 ms later starts checkRealName on the main thread. That step may query the user's
 * verification status, show notice dialogs or ask for phone binding before continuePayment.
 * continuePayment either creates an aggregated order first, whose callback feeds the order id,
 * amount and prices into the pre-order, or goes straight to the pre-order; preOrderCallBack then
 * opens the pay center. payOrderInfo is the order state filled along the way, and resultCallBack
 * gets 1 once a pay list arrives and 3 on failures and on cancel.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.request2.CreateOrderTask;
import com.norlatro.layout.request.order.PreOrderTask;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.messagecollect.CollectManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建订单弹窗 MixSDK
 *
 */
public class PayOrderDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    /**
     * Sizes in dp; show converts both to pixels for the current density.
     */
    private final int dialogWidth = 260;  //dp
    private final int dialogHeight = 80; //dp

    /**
     * Set only while the verification query may still be pending; onCancel cancels it and clears
     * the field.
     */
    private CancellationStatusRequest userInfoTask;

    private View loadingContent;
    private TextView messageText;

    private PayOrderInfo payOrderInfo;
    private PreOrderTask preOrderTask;
    private CreateOrderTask deepOrderTask;

    private ActionCallBack resultCallBack;
    private ActionCallBack deepOrderCallBack;
    private ActionCallBack preOrderCallBack;

    /**
     * Back key and outside touches cannot cancel this dialog, so onCancel runs only when cancel is
     * called in code.
     */
    public PayOrderDialog(Context context, PayOrderInfo orderInfo, ActionCallBack actionCallBack) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        mContext = context;
        // Works on a new PayOrderInfo built from the caller's, so the order id, amount and user
        // name set later go into this instance.
        payOrderInfo = new PayOrderInfo(orderInfo);
        resultCallBack = actionCallBack;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initViews() {
        // initView must run first because setMessage and the later flow use messageText and
        // loadingContent; the callbacks must exist before any task can finish.
        initView();
        initCallBack();
        ConfigManager.getInstance().showLoader(mContext);
        // The Timer fires on its own thread; posting through a main-looper Handler makes
        // checkRealName, which shows dialogs, run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                checkRealName();
            }
        };
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // One-shot delay of 100 ms before the checks start.
        new Timer().schedule(task, 100L);
    }

    private void initView() {
        loadingContent = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_laoding_content");
        messageText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_loading_tv_msg");
        messageText.setText("订单加载中...");
    }

    private void initCallBack() {
        deepOrderCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                // The loading dialog is dismissed on both outcomes.
                DialogManager.getInstance().dismissLoadingDialog();
                // Code 1 carries a DeepCreateResponse. Otherwise dataObj is read as a String
                // message, with a fixed text used when it is empty.
                if (resultCode == 1) {
                    DeepCreateResponse orderInfo = (DeepCreateResponse) dataObj;
                    payOrderInfo.setOrder(orderInfo.getOrderid());
                    payOrderInfo.setAmount(orderInfo.getRecharge_amount());
                    if (UserSession.getUserInfo() != null) {
                        payOrderInfo.setUserName(UserSession.getUserInfo().getUserName());
                    }
                    // Chains into the pre-order, passing the aggregated order's original price and
                    // discount.
                    createOrder(orderInfo.getOriginal_price(), orderInfo.getDiscount());
                } else {
                    String msg = (String) dataObj;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("(MixSDK)聚合下单失败，请稍候重试");
                    } else {
                        ToastUtils.show(msg);
                    }
                    resultCallBack.onActionResult(3, null);
                }
            }
        };

        preOrderCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                // Success needs both a non-null PreOrderInfo and a non-empty pay list; if either
                // is missing, the code shows its own toast and reports 3.
                if (resultCode == 1) {
                    PreOrderInfo result = (PreOrderInfo) dataObj;
                    if (result != null) {
                        if (result.getPayList() != null && result.getPayList().size() != 0) {
                            // resultCallBack hears 1 before the pay center opens; the cast below
                            // requires mContext to be an Activity.
                            resultCallBack.onActionResult(1, null);
                            CollectManager.getInstance().onOrderSubmit((int) payOrderInfo.getAmount());
                            ActivityLauncher.startPayCenter((Activity) mContext, result);
                        } else {
                            ToastUtils.show("(MixSDK)支付列表为空，请稍候重试");
                            resultCallBack.onActionResult(3, null);
                        }
                    } else {
                        ToastUtils.show("(MixSDK)预下单失败-1");
                        resultCallBack.onActionResult(3, null);
                    }
                } else {
                    // On an error result, only this branch closes the pay-order dialog and
                    // refreshes the floating logo before reporting 3.
                    DialogManager.getInstance().dismissPayOrderDialog();
                    FloatWindowManager.getInstance().refreshLogo(mContext);
                    String errMsg = (String) dataObj;
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show("(MixSDK)预下单失败-2");
                    } else {
                        ToastUtils.show(errMsg);
                    }
                    resultCallBack.onActionResult(3, null);
                }
            }
        };
    }

    /**
     * Starts the pre-order; continuePayment passes an empty price and discount when no aggregated
     * order was made.
     */
    private void createOrder(String originPrice, String discount) {
        preOrderTask = new PreOrderTask(mContext);
        preOrderTask.preOrder(payOrderInfo, originPrice, discount, preOrderCallBack);
    }

    private void createDeepOrder() {
        deepOrderTask = new CreateOrderTask(mContext);
        deepOrderTask.createOrder(payOrderInfo, deepOrderCallBack);
    }

    /**
     * Usable only after initViews, since messageText is bound in initView.
     */
    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    public void setMessageResId(int stringId) {
        messageText.setText(stringId);
    }

    @Override
    public void show() {
        super.show();
        // The window is resized to the fixed dp size and centred after super.show, once the window
        // exists.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dip2px(mContext, dialogWidth);
            lp.height = DensityUtils.dip2px(mContext, dialogHeight);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each task is cancelled only if its step was reached; both are non-null when the
        // aggregated path ran.
        if (preOrderTask != null) {
            preOrderTask.cancelTask();
        }
        if (deepOrderTask != null) {
            deepOrderTask.cancelTask();
        }

        if (userInfoTask != null) {
            userInfoTask.cancelPendingTask();
            userInfoTask = null;
        }

        // Cleanup matches the pre-order failure path: close the dialog, refresh the floating logo,
        // show a toast and report 3.
        DialogManager.getInstance().dismissPayOrderDialog();
        FloatWindowManager.getInstance().refreshLogo(mContext);
        ToastUtils.show("(MixSDK)退出支付");
        resultCallBack.onActionResult(3, null);
    }

    private void checkRealName() {
        // Verification is queried only when certification is required and payment is restricted;
        // otherwise payment continues at once.
        if (UserSession.isCertificationRequired()) {
            if (UserSession.isPayRestricted()) {
                //查询用户信息以确获取是否完成实名认证
                userInfoTask = new CancellationStatusRequest(mContext);
                userInfoTask.requestUserInfo(null, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object dataObj) {
                        if (resultCode == 1) {
                            UserInfo info = (UserInfo) dataObj;
                            String verifiedStatus = info.getIsIdVerified();
                            // Status "1" means verified: the timer receiver is registered if it is
                            // missing and certification is still required, then payment continues.
                            if ("1".equals(verifiedStatus)) {
                                //确认完成实名认证后再检测是否启用定时校验
                                if (!SystemTimerReceiver.hasRegisterReceiver()) {
                                    if (UserSession.isCertificationRequired()) {
                                        SystemTimerReceiver.registerReceiver(MixSDK.getContext());
                                    }
                                }
                                continuePayment();
                            } else if ("0".equals(verifiedStatus) || "3".equals(verifiedStatus)) {
                                if (SystemTimerReceiver.hasRegisterReceiver()) {
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                                }

                                // For statuses "0" and "3", the notice's button goes on to the
                                // phone-binding check instead of ending the flow. The one-element
                                // array lets the click listener reach the dialog being built,
                                // since a captured local must be effectively final.
                                final ConfirmDialog[] confirmDialog = {null};
                                confirmDialog[0] = new ConfirmDialog(mContext, "提示", "您需要完成实名认证才可以继续支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        checkPhoneBinding();
                                    }
                                });
                                confirmDialog[0].show();
                            } else {
                                // Any other status unregisters the receiver and ends the flow with
                                // result 3 once the notice is acknowledged.
                                if (SystemTimerReceiver.hasRegisterReceiver()) {
                                    SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
                                }

                                final ConfirmDialog[] confirmDialog = {null};
                                confirmDialog[0] = new ConfirmDialog(mContext, "提示", "您当前实名认证尚未通过，无法发起支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        resultCallBack.onActionResult(3, null);
                                    }
                                });
                                confirmDialog[0].show();

                            }
                        } else {
                            // A failed query does not stop payment; it falls through to the
                            // phone-binding check.
                            checkPhoneBinding();
                        }
                    }
                });
            } else {
                continuePayment();
            }
        } else {
            continuePayment();
        }
    }

    //检测是否绑定手机号
    private void checkPhoneBinding() {
        // Hides the spinner while the options dialog is up; continuePayment shows it again.
        loadingContent.setVisibility(View.INVISIBLE);
        // Options dialog of type 8. Result 1 goes on; anything else closes this dialog and reports
        // cancel to the global pay callback, not to resultCallBack.
        DialogManager.getInstance().showOptionsDialog(mContext, true, 8, null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                if (resultCode == 1) {
                    if (UserSession.getUserInfo() != null) {
                        // An empty binding phone leads to the binding dialog; a missing user
                        // session skips this check and continues.
                        if (TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
                            showBindPhoneDialog();
                        } else {
                            continuePayment();//已绑定手机号
                        }
                    } else {
                        continuePayment();
                    }
                } else {
                    DialogManager.getInstance().dismissPayOrderDialog();
                    if (CallbackHolder.getInstance().getPayCallBack() != null) {
                        CallbackHolder.getInstance().getPayCallBack().onPayCancel();
                    }
                }
            }
        });
    }

    private void showBindPhoneDialog() {
        DialogManager.getInstance().showUserInfoDialog(mContext, UserSession.getUserInfo(), true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().dismissUserInfoDialog();
                continuePayment();
            }
        });
    }

    private void continuePayment() {
        loadingContent.setVisibility(View.VISIBLE);
        // The flag chooses the aggregated path, where createDeepOrder is followed by a pre-order
        // with its prices, over a direct pre-order with an empty price and discount.
        if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
            createDeepOrder();
        } else {
            createOrder("", "");
        }
    }
}
