/*
 * Runs one payment for the pre-order held by this controller. startPay takes the selected pay
 * method from the order's pay list and checks its id against a fixed set. It then copies the order
 * and any voucher into a PayInfoWrapper and picks the method and bank. Id 27 without a full-cover
 * voucher builds a mini-program order and launches the jump. Every other case goes through an
 * async PayRequestTask, whose response is routed by pay method to an order-info, URL or external
 * pay task. Results reach the activity through callBackSuccess or callBackFail, and the advert and
 * pay requests each keep at most one pending task.
 */
package com.norlatro.layout.login;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.NameValuePair;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.request.pay.ExternalPayTask;
import com.norlatro.layout.request.pay.MiniProgramTask;
import com.norlatro.layout.request.pay.OrderInfoPayTask;
import com.norlatro.layout.request.pay.PayRequestTask;
import com.norlatro.layout.request.pay.UrlPayTask;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.request.AdvertController;

import java.lang.reflect.Type;
import java.util.List;

public class PayFlowController {

    /**
     * Receives every result and UI call from this controller; setActivity can swap it, and later
     * callbacks then go to the new one.
     */
    PayCenter$TransPluginActivity activity;

    private AdvertController advertTask;
    private PayRequestTask payTask;

    private PreOrderInfo orderInfo;
    /**
     * Optional; null means no voucher is applied. It must be set before startPay for its amount
     * and key to be sent.
     */
    private PayVoucher voucher;

    public PayFlowController(PayCenter$TransPluginActivity activity, PreOrderInfo orderInfo){
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public PayVoucher getVoucher() {
        return voucher;
    }

    public PreOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setVoucher(PayVoucher voucher) {
        this.voucher = voucher;
    }

    public void setOrderInfo(PreOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setActivity(PayCenter$TransPluginActivity activity) {
        this.activity = activity;
    }


    public void loadAdvert() {
        // Cancelling first keeps only one advert request pending, so a repeated call does not show
        // two adverts.
        cancelAdvert();
        advertTask = new AdvertController(activity);
        advertTask.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object msg) {
                //广告加载回调
                if (action == 1) {
                    // Only action 1 is handled, and msg is cast to AdvertInfo; other actions are
                    // ignored without notifying the activity.
                    activity.showAdvert((AdvertInfo)msg);
                }
            }
        }, 4);
    }

    public void cancelAdvert(){
        if(advertTask != null){
            advertTask.cancelPendingTask();
            // Clearing the field makes a second call, or a call before any load, do nothing.
            advertTask = null;
        }
    }

    public void startPay() {
        PayInfo selectedPaysdk = null;
        // The first entry whose isSelect is "1" wins; later entries marked "1" are ignored.
        for (PayInfo payInfo : orderInfo.getPayList()) {
            if (!"1".equals(payInfo.getIsSelect())) {
                continue;
            }
            selectedPaysdk = payInfo;

            break;
        }
        //用户没选支付方式，则提示选择
        if (selectedPaysdk == null) {
            ToastUtils.show("(MixSDK)请先选择支付方式");

            return;
        }
        //充值方式是否开通
        if (!isPayMethodEnabled(selectedPaysdk.getId())) {
            ToastUtils.show("(MixSDK)当前充值方式未开通，请尝试其他充值方式");

            return;
        }

        // Order fields are copied one by one; a field added to PreOrderInfo is not sent unless it
        // is also copied here.
        PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
        payInfoWrapper.setPayName(selectedPaysdk.getPayname());
        payInfoWrapper.setAmount(orderInfo.getAmount());
        payInfoWrapper.setOrder(orderInfo.getOrder());
        payInfoWrapper.setServerNum(orderInfo.getServerNum());
        payInfoWrapper.setServerName(orderInfo.getServerName());
        payInfoWrapper.setPlayerName(orderInfo.getPlayerName());
        payInfoWrapper.setPlayerId(orderInfo.getPlayerId());
        payInfoWrapper.setExtra(orderInfo.getExtra());
        payInfoWrapper.setProductId(orderInfo.getProductId());
        payInfoWrapper.setProductName(orderInfo.getProductName());
        payInfoWrapper.setOrderSign(orderInfo.getOrderSign());
        payInfoWrapper.setOriginalPrice(orderInfo.getOriginalPrice());
        payInfoWrapper.setDiscount(orderInfo.getDiscount());

        //如果用户选择代金券  传给服务器
        if (voucher != null) {
            payInfoWrapper.setUseVoucher(true);

            payInfoWrapper.setDeduction(voucher.getType_amount());
            payInfoWrapper.setVouKey(voucher.getVoucher_key());
            payInfoWrapper.setVouType(voucher.getType_id());
        } else {
            payInfoWrapper.setUseVoucher(false);
        }

        //用户使用了代金卷抵扣全部金额  支付方式选择代金卷支付
        if (voucher != null && Double.parseDouble(voucher.getType_amount()) >= orderInfo.getAmount()) {
            payInfoWrapper.setPayMethod(-1);
            payInfoWrapper.setBank("VOUYL");
        } else if (selectedPaysdk.getId() == 3) {
            payInfoWrapper.setPayMethod(selectedPaysdk.getId());
            // Id 3 takes its bank from the activity rather than from the pay entry.
            payInfoWrapper.setBank(activity.getCoinBank());
        } else if (selectedPaysdk.getId() == 27) {
            payInfoWrapper.setPayMethod(selectedPaysdk.getId());
            payInfoWrapper.setBank(selectedPaysdk.getPaybank());

            if (orderInfo.getMiniProgram() != null) {
                // The static SdkConfig ids are overwritten only when both values are non-empty, so
                // a partial config keeps the earlier values, which then stay in place for later
                // payments.
                if (!TextUtils.isEmpty(orderInfo.getMiniProgram().getAppId()) && !TextUtils.isEmpty(orderInfo.getMiniProgram().getOriginId())) {
                    SdkConfig.APP_ID = orderInfo.getMiniProgram().getAppId();
                    SdkConfig.ORIGIN_ID = orderInfo.getMiniProgram().getOriginId();
                }
            }
        } else {
            payInfoWrapper.setPayMethod(selectedPaysdk.getId());
            payInfoWrapper.setBank(selectedPaysdk.getPaybank());
        }


        // Bank "VOUYL" means the voucher covered everything, so a selected id 27 still goes
        // through requestPayParams with method -1.
        if (selectedPaysdk.getId() == 27 && !payInfoWrapper.getBank().equals("VOUYL")) {
            //创建微信小程序订单并跳转
            requestMiniProgramParams(payInfoWrapper);
        } else {
            // The anonymous TypeToken subclass keeps the full generic type
            // ResultWrapper<PayParamsResponse>, which the request uses to parse the response data.
            Type type = new TypeToken<ResultWrapper<PayParamsResponse>>() {
            }.getType();
            requestPayParams(payInfoWrapper, type);
        }
    }

    /**
     * Returns true only for ids 1, 3, 12, 13, 14, 17, 18, 19, 25 and 27; every other id returns
     * false.
     */
    private boolean isPayMethodEnabled(int payId) {
        if (payId == 1) {
            return true;
        }

        if (payId == 3) {
            //平台币
            return true;
        }

        if (payId == 12) {
            return true;
        }

        if (payId == 13) {
            return true;
        }

        if (payId == 14) {
            return true;
        }

        if (payId == 17) {
            return true;
        }

        if (payId == 18) {
            return true;
        }

        if (payId == 19) {
            return true;
        }

        if (payId == 25) {
            return true;
        }

        //微信小程序支付
        if (payId == 27) {
            return true;
        }

        return false;
    }

    public void requestPayParams(final PayInfoWrapper payInfoWrapper, Type type) {
        // The dialog is set non-cancelable, so the user cannot back out while the request is
        // pending.
        DialogManager.getInstance().showLoadingDialog(activity, "正在支付...").setCancelable(false);

        // Any earlier request is cancelled, so only the newest payment's callback drives the
        // activity.
        cancelPayTask();
        payTask = new PayRequestTask(activity);
        payTask.requestPay(payInfoWrapper, type, new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object msg) {
                if (action == 1) {     //获取服务器下单信息成功
                    if (msg == null) {
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-1");

                        activity.callBackFail();
                        return;
                    }

                    if (msg instanceof PayParamsResponse) {
                        PayParamsResponse response = (PayParamsResponse) msg;

                        // Method -1 (voucher-only) succeeds only when internalPay is "4"; no
                        // further pay task is started.
                        if (payInfoWrapper.getPayMethod() == -1) {
                            if ("4".equals(response.getInternalPay())) {
                                activity.callBackSuccess();
                            } else {
                                activity.callBackFail();
                            }
                        } else if (payInfoWrapper.getPayMethod() == 3) {
                            if ("1".equals(response.getInternalPay()) || "2".equals(response.getInternalPay()) || "3".equals(response.getInternalPay())) {
                                activity.callBackSuccess();
                            } else {
                                activity.callBackFail();
                            }
                        } else if (payInfoWrapper.getPayMethod() == 1) {
                            // Method 1 needs a non-empty order-info string, which OrderInfoPayTask
                            // takes from the response.
                            if (TextUtils.isEmpty(response.getOrderInfo())) {
                                activity.callBackFail();
                            } else {
                                OrderInfoPayTask task = new OrderInfoPayTask(activity, response);

                                task.start();
                            }
                        } else if (payInfoWrapper.getPayMethod() == 12
                                || payInfoWrapper.getPayMethod() == 25
                                || payInfoWrapper.getPayMethod() == 18
                                || payInfoWrapper.getPayMethod() == 19) {
                            if (TextUtils.isEmpty(response.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                UrlPayTask task = new UrlPayTask(activity, response, payInfoWrapper.getPayName(), false, payInfoWrapper.getOrder());

                                task.start();
                            }
                        } else if (payInfoWrapper.getPayMethod() == 17) {
                            if (TextUtils.isEmpty(response.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                UrlPayTask payTask = new UrlPayTask(activity, response, payInfoWrapper.getPayName(), true, payInfoWrapper.getOrder());

                                payTask.start();
                            }
                        } else if (payInfoWrapper.getPayMethod() == 13
                                || payInfoWrapper.getPayMethod() == 14) {
                            if (TextUtils.isEmpty(response.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                ExternalPayTask task = new ExternalPayTask(activity, response, payInfoWrapper.getOrder(), payInfoWrapper.getPayName());

                                task.start();
                            }
                        }
                    } else {
                        // Reached when the data did not parse into a PayParamsResponse.
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-2");

                        activity.callBackFail();
                    }
                } else {   // 获取服务器下单信息失败
                    activity.callBackFail();
                }
            }
        });
    }


    private void requestMiniProgramParams(final PayInfoWrapper payInfoWrapper) {
        try {
            // The order is built on the calling thread. A wrong data type, a null wrapper or any
            // thrown exception all end in callBackFail.
            ResultWrapper wrapper = ServerApi.buildMiniProgramOrder(payInfoWrapper);
            if (wrapper.getData() instanceof MiniProgramParams) {
                MiniProgramParams miniProgramParams = (MiniProgramParams) wrapper.getData();
                launchMiniProgram(miniProgramParams);
            } else {
                activity.callBackFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.callBackFail();
        }
    }

    /**
     * 跳转到微信小程序
     */
    private void launchMiniProgram(MiniProgramParams miniProgramParams) {
        List<NameValuePair> params = miniProgramParams.getParams();
        // indexOf matches with equals, so the jump starts only when the list holds a pair named
        // "result_code" with value "0"; any other result fails at once.
        if (params.indexOf(new BasicNameValuePair("result_code", "0")) != -1) {
            MiniProgramTask jumpTask = new MiniProgramTask(activity, params, new ActionCallBack() {
                @Override
                public void onActionResult(int action, Object msg) {
                    // Action 13 passes msg to the activity as a String; on any other action a
                    // String msg is shown as a toast before the failure callback.
                    if (action == 13) {
                        //跳转微信成功
                        activity.JumpToWXMiniProgramOverOrPayCallback((String) msg);
                    } else {
                        if (msg instanceof String) {
                            ToastUtils.show("(MixSDK)" + (String) msg);
                        }

                        activity.callBackFail();
                    }
                }
            });
            jumpTask.launch();
        } else {
            activity.callBackFail();
        }
    }

    public void cancelPayTask() {
        // Same pattern as cancelAdvert, so it is safe to call when no request is pending.
        if (payTask != null) {
            payTask.cancelPendingTask();
            payTask = null;
        }
    }
}
