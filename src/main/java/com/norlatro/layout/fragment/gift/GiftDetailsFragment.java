/*
 * Shows one gift pack's details and lets the user claim it. The gift id comes from the fragment
 * arguments in onCreate. onCreateView inflates a layout for the current orientation, binds the
 * widgets, then loads the details; the details callback fills the widgets and stores the remaining
 * count in giftNumber. Tapping the claim button checks that count: zero opens a restock dialog,
 * otherwise the user's info is fetched, and a bound phone leads straight to receiveGift while a
 * missing one first opens the bind-phone screen. A successful claim shows the code, reloads the
 * details and reports state 1 to the caller's ActionCallBack, and each request lives in its own
 * field so a new one cancels the old and onDestroy cancels them all.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.gift.GiftDetailsTask;
import com.norlatro.layout.gift.ReceiveGiftTask;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.util.status.SecondStatusObservable;

/**
 * Description : 礼包详情界面
 */
public class GiftDetailsFragment extends BaseSimpleFragment {

    // 获取礼包的来源
    public static final String KEY_FROM_WHERE = "fromWhere";
    // 礼包ID
    public static final String GIFT_ID_KEY = "giftId";

    // 礼包ID
    private String giftId;
    // 剩余数量
    private String giftNumber = "0";

    /**
     * Supplied by the opener through setActionCallBack and invoked with state 1 and an empty
     * string after each successful claim; a caller must set it before a claim can succeed, because
     * receiveGift calls it directly.
     */
    private ActionCallBack actionCallBack;
    // 礼包详情内容
    private GiftDetailsBean giftDetails;
    // 获取礼包详情请求任务
    private GiftDetailsTask giftDetailRequest;
    // 确认领取礼包请求任务
    private ReceiveGiftTask giftReceiveRequest;
    // 查询用户信息接口
    private CancellationStatusRequest userInfoRequest;

    // 确认对话框
    private ConfirmDialog confirmDialog;

    /**
     * Widget fields are bound once in initView from mContentView and later rewritten by
     * showGiftDetails and the two state methods.
     */
    private TextView giftNameText;
    private RelativeLayout giftCodeLayout;
    private ImageView giftCodeLayoutShade;
    private LinearLayout effectiveDateLayout;
    private LinearLayout giftContentLayout;
    private LinearLayout giftMethodLayout;
    private ImageView effectiveDateLayoutShadow;
    private ImageView giftContentLayoutShadow;
    private ImageView giftMethodLayoutShadow;
    private TextView giftCodeText;
    private TextView effectiveDateText;
    private TextView giftContentText;
    private TextView giftMethodText;

    /**
     * Claim button; showGiftDetails switches its label and background between a claim style and a
     * restock style depending on giftNumber.
     */
    private TextView getGiftButton;
    private ImageView getGiftButtonShade;
    /**
     * Spacer that is shown only together with the claim button, in the unreceived state.
     */
    private Space spaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // giftId must be present because every details and claim request is sent with it;
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as MyGiftFragment does.
        giftId = arguments.getString(GIFT_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape and portrait use different layout resources loaded by name, so every widget
        // looked up in initView must exist in both.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details");
        }

        // initView must run after mContentView is assigned because each widget lookup searches
        // that view, and initData must run after initView because the details callback writes into
        // those widgets.
        initBaseView();
        initView();
        initData();

        return mContentView;
    }

    /**
     * 设置状态回调
     *
     * @param actionCallBack 状态回调
     */
    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    private void initView() {
        giftNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_gift_name");
        giftCodeLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout");
        giftCodeLayoutShade = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout_shade");
        effectiveDateLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout");
        effectiveDateLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout_shadow");
        giftMethodLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout");
        giftMethodLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout_shadow");
        giftContentLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout");
        giftContentLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout_shadow");
        giftCodeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_text");
        TextView giftCodeCopyButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_copy");
        effectiveDateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date");
        giftContentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content");
        giftMethodText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method");
        getGiftButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_get_gift");
        getGiftButtonShade = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_get_gift_shade");
        spaceView = (Space) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_space");

        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量为0时提示补货，否则领取
                if (Integer.parseInt(giftNumber) == 0) {
                    // giftNumber holds the count from the last details response, or the initial
                    // "0" if none has arrived yet; for "0" this restock dialog opens, and for a
                    // value such as "3" the user-info check in requestUserInfo starts instead.
                    confirmDialog = new ConfirmDialog(
                            getContext()
                            , "温馨提示"
                            , "你来迟了，礼包已经领完了\n请联系客服申请补货"
                            , "联系客服"
                            , "我知道了"
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The host activity is asked to switch its main page, and the service
                            // center opens only when that call returns true; the dialog is
                            // dismissed either way.
                            if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                                // 打开客服
                                ServiceCenterNavigator.getInstance().openServiceCenter(getActivity());
                            }
                            confirmDialog.dismiss();
                        }
                    }
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    // The dialog can also be closed with back or an outside touch; the reference
                    // stays in confirmDialog so that onDestroy can dismiss it.
                    confirmDialog.setCancelable(true);
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                } else {
                    requestUserInfo();
                }
            }
        });

        setTitleText("礼包详情");
        setBackOnClickListener(new View.OnClickListener() {
            // The host activity must be a Float$TransPluginActivity or the cast fails; back pops
            // this child fragment.
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        giftCodeCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the details have loaded there is no claim method to show, so taps are
                // ignored; after that the dialog receives whatever code giftCodeText currently
                // displays.
                if (giftDetails != null) {
                    DialogManager.getInstance().showTextActionDialog(getContext(), giftCodeText.getText().toString(), giftDetails.getGiftMethod(), null);
                }
            }
        });
    }

    private void initData() {
        // Loading the details is the only start-up step; every other value on screen is filled
        // from its callback.
        loadGiftDetails();
    }

    /**
     * 查询用户信息
     */
    private void requestUserInfo() {

        // A pending user-info request is cancelled first, so the field tracks only the newest one,
        // which is the one onDestroy cancels.
        if (userInfoRequest != null) {
            userInfoRequest.cancelPendingTask();
        }

        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
        userInfoRequest = new CancellationStatusRequest(getContext());
        userInfoRequest.requestUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {

                // The loading dialog is dismissed before branching, so it closes on success and on
                // failure alike.
                DialogManager.getInstance().dismissLoadingDialog();

                if (state == 1) {
                    // 判断是否绑定手机号
                    UserInfo userInfoBean = (UserInfo) data;
                    // Only a successful lookup that returns a non-empty bound phone claims
                    // directly; an empty phone and any failed lookup both lead to the bind-phone
                    // screen.
                    if (!TextUtils.isEmpty(userInfoBean.getBindingPhone())) {
                        // 领取礼包
                        receiveGift();
                    } else {
                        // 绑定手机号
                        openBindPhone();
                    }
                } else {
                    // 绑定手机号
                    openBindPhone();
                }
            }
        });
    }

    /**
     * 打开绑定手机号界面
     */
    private void openBindPhone() {

        BindOrChangeBindPhoneFragment bindPhoneFragment = new BindOrChangeBindPhoneFragment();
        // The bind screen's callback claims the gift whatever state it reports, because the state
        // argument is not examined.
        bindPhoneFragment.setCallback(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // 绑定界面回调后领取礼包
                receiveGift();
            }
        });
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(bindPhoneFragment);
    }

    /**
     * 领取礼包
     */
    private void receiveGift() {

        // The old task is cancelled before the field is replaced, so the field holds only the
        // current claim task.
        if (giftReceiveRequest != null) {
            giftReceiveRequest.cancelTask();
        }

        giftReceiveRequest = new ReceiveGiftTask(getContext());
        showLoading();
        giftReceiveRequest.receiveGift(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {

                // hideEmptyLayout runs before the state check, so it is called for failed claims
                // too; on a failure nothing else changes and the claim button stays visible.
                hideEmptyLayout();

                if (state == 1) {
                    GetGiftBean getGiftBean = (GetGiftBean) data;
                    // The received layout is shown at once and the code from the claim response is
                    // written into it, without waiting for the details reload.
                    showReceivedState();

                    giftCodeText.setText(getGiftBean.getGiftKey());
                    // The reload refreshes the remaining count and the received flag; if the
                    // response marks the gift as received, showGiftDetails writes its getGiftKey
                    // into giftCodeText again.
                    loadGiftDetails();

                    // MyGiftFragment's callback answers state 1 by auto-refreshing its list, so
                    // the claimed gift shows up there.
                    actionCallBack.onActionResult(1, "");

                    //通知状态改变
                    SecondStatusObservable.getInstance().notifyStatus("success");
                }
            }
        });
    }

    /**
     * 获取礼包详细信息
     */
    private void loadGiftDetails() {

        // This method also runs after a claim, so a load still in flight is cancelled and
        // replaced.
        if (giftDetailRequest != null) {
            giftDetailRequest.cancelTask();
        }

        giftDetailRequest = new GiftDetailsTask(getContext());
        showLoading();
        giftDetailRequest.loadGiftDetails(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {

                hideEmptyLayout();

                if (state == 1) {
                    // giftDetails is stored only on success, and the copy button does nothing
                    // while it is null.
                    giftDetails = (GiftDetailsBean) data;

                    showGiftDetails(giftDetails);

                }
            }
        });

    }

    /**
     * 显示礼包详细信息
     *
     * @param giftDetailsBean 礼包详情
     */
    private void showGiftDetails(GiftDetailsBean giftDetailsBean) {

        // 剩余礼包数量
        giftNumber = giftDetailsBean.getGiftNumber();
        // Integer.parseInt needs a numeric string. For example, "0" gives the restock label and
        // styling while "12" gives the claim label, and the stored giftNumber is what the button's
        // click listener checks later.
        if (Integer.parseInt(giftNumber) == 0) {
            // 数量为0显示补货申请按钮
            getGiftButton.setText("补货申请");
            // Only the restock style differs by orientation: yellow drawables in landscape and
            // gray ones in portrait.
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_radius_25"));
                getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_yellow"));
            } else {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_25dp"));
                getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_gray_radius"));
            }

        } else {
            // 领取
            getGiftButton.setText("领 取");
            getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_25"));
            getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_1"));
        }

        giftNameText.setText(giftDetailsBean.getGiftName());
        // The period is written as the start, the 至 separator, then the end, for example "A至B" for
        // start A and end B.
        effectiveDateText.setText(String.format("%s至%s", giftDetailsBean.getGiftStartTime(), giftDetailsBean.getGiftEndTime()));
        // The content and method rows are hidden when their text is empty or null.
        giftContentLayout.setVisibility(TextUtils.isEmpty(giftDetailsBean.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftMethodLayout.setVisibility(TextUtils.isEmpty(giftDetailsBean.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftMethodLayoutShadow.setVisibility(TextUtils.isEmpty(giftDetailsBean.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftContentLayoutShadow.setVisibility(TextUtils.isEmpty(giftDetailsBean.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftContentText.setText(giftDetailsBean.getGiftContent());
        giftMethodText.setText(giftDetailsBean.getGiftMethod());

        // The received flag picks the layout, and the stored code is shown only for a received
        // gift; an unreceived gift keeps the claim button.
        if (giftDetailsBean.isReceiveGift()) {
            showReceivedState();

            giftCodeText.setText(giftDetailsBean.getGiftKey());
        } else {
            showUnreceivedState();
        }

    }

    /**
     * 显示未领取的礼包页面
     */
    private void showUnreceivedState() {
        // Unreceived state: the code block is hidden, while the validity period, the claim button,
        // its shade and the spacer are shown.
        giftCodeLayout.setVisibility(View.GONE);
        giftCodeLayoutShade.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.VISIBLE);
        getGiftButtonShade.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示领取礼包成功的页面
     */
    private void showReceivedState() {
        // Received state: the code block and validity period are shown, while the claim button,
        // its shade and the spacer are hidden, so no second claim can start from this screen.
        giftCodeLayout.setVisibility(View.VISIBLE);
        giftCodeLayoutShade.setVisibility(View.VISIBLE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.GONE);
        getGiftButtonShade.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each request field is cancelled and set to null and any open dialog is dismissed, so
        // none of them stays referenced after destruction.
        if (giftDetailRequest != null) {
            giftDetailRequest.cancelTask();
            giftDetailRequest = null;
        }

        if (giftReceiveRequest != null) {
            giftReceiveRequest.cancelTask();
            giftReceiveRequest = null;
        }

        if (userInfoRequest != null) {
            userInfoRequest.cancelPendingTask();
            userInfoRequest = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
