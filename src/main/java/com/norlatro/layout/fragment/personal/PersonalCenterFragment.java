/*
 * Builds a personal-center screen inside a floating overlay. It inflates a portrait or landscape
 * layout, binds its widgets by resource name, and fetches the current user's profile through a
 * CancellationStatusRequest whose shared callback fills in the nickname, account, balances and the
 * message red point. Loading depends on the inherited resumed flag: initData2 loads at once when
 * resumed, and otherwise sets loadOnVisible so that initData, called from initFragment, performs
 * the load later. Clicks are dispatched by view id and either push a child fragment onto the
 * hosting Float$TransPluginActivity or open a dialog. A SecondStatusObservable observer reloads
 * the profile, and onDestroy cancels the request and detaches the observer and the red-point
 * callback.
 */
package com.norlatro.layout.fragment.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.PopupDialogManager;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.fragment.MessageCenterFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.layout.fragment.setting.SettingFragment;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.util.crypto.AesCipherUtil;
import com.norlatro.layout.util.status.SecondStatusObservable;
import com.norlatro.layout.widget.CircleImageView;

import java.util.Observable;
import java.util.Observer;

/*
 * 个人中心 FirstFragment
 */
public class PersonalCenterFragment extends BaseFirstFragment implements View.OnClickListener {

    // 个人中心view
    RelativeLayout headLayout,
            tradingCenterLayout, messageCenterLayout, serviceCenterLayout, settingLayout, serviceLayout;
    CircleImageView avatarView;
    TextView nickNameView, accountView;
    LinearLayout giftLayout, voucherLayout, exclusiveGoldLayout, xGoldLayout;
    TextView giftNumView, voucherNumView, exclusiveGoldNumView, xGoldNumView;
    /**
     * These views hold the numeric values, while the matching views without "New" in their names
     * receive fixed labels in the user-info callback.
     */
    TextView giftNumNewView, voucherNumNewView, exclusiveGoldNumNewView, xGoldNumNewView;
    TextView copyAccountView;
    ImageView messageRedPoint, settingRedPoint, logoutShadowView;
    Button logoutButton;
    private ImageLoader mImageLoader;
    // 接口回调
    CancellationStatusRequest userInfoLoader;
    ActionCallBack userInfoCallback;
    /**
     * dataPending stays true until a load starts or a result arrives, and a click on the head row
     * sets it again so the next initData2 reloads. loadOnVisible marks a load that was deferred
     * because initData2 ran while the fragment was not resumed.
     */
    private boolean dataPending = true, loadOnVisible = false;
    private Observer accountObserver;
    /**
     * Holds the start timestamp set in initData2, and initListener2 then overwrites it with the
     * elapsed milliseconds.
     */
    private long onLineTimes = 0;

    /**
     * Records the start time and loads the user info, or defers loading until the view is ready.
     */
    @Override
    public void initData2() {
        onLineTimes = System.currentTimeMillis();
        if (dataPending && resumed) {
            dataPending = false;
            // Any earlier request is cancelled before a new one replaces it in userInfoLoader.
            if (userInfoLoader != null) userInfoLoader.cancelPendingTask();
            showLoading();
            // The callback must exist before requestUserInfo receives it, because this method can
            // run before initFragment creates it.
            ensureUserInfoCallback();
            // getContext() is null when the fragment is detached, so the request falls back to the
            // activity registered in ActivityStack under the Float$TransPluginActivity class name.
            if (getContext() == null)
                userInfoLoader = new CancellationStatusRequest(ActivityStack.getInstance().getActivity(Float$TransPluginActivity.class.getName()));
            else
                userInfoLoader = new CancellationStatusRequest(getContext());
            userInfoLoader.requestUserInfo(null, userInfoCallback);
        } else if (!resumed) {
            loadOnVisible = true;
        }
    }

    /**
     * When resumed, this turns the start timestamp into elapsed milliseconds and reports it to
     * StatisticsManager in whole seconds under type "4", but only if it lies between loadingDelay
     * and 500000000 ms. For example, 12500 ms elapsed is reported as "12" because of integer
     * division.
     */
    @Override
    public void initListener2() {
        if (resumed) {
            onLineTimes = System.currentTimeMillis() - onLineTimes;
            if (onLineTimes < 500000000L && onLineTimes > loadingDelay && getContext() != null) {
                StatisticsManager.getInstance().showBehaviorDialog(getContext(), "4", String.valueOf(onLineTimes / 1000));
            }
        }
    }

    /**
     * Chooses the landscape layout when SdkConfig.SCREEN_ORIENTATION is SCREEN_LAND and the
     * portrait layout otherwise. Both are loaded by name through ReflectResource.
     */
    @Override
    public View getContentView() {
        View mParent;
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mParent = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center_land");
        } else {
            mParent = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center");
        }
        return mParent;
    }

    /**
     * Order matters here: initView must bind every widget before initListener attaches listeners,
     * and the callback must exist before initData issues a deferred request with it.
     */
    @Override
    public void initFragment() {
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
        ensureUserInfoCallback();
        initData();
    }

    //初始化view
    private void initView() {
        // Each widget is looked up by its resource name inside mContentView, so these names must
        // match ids in both orientation layouts.
        headLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_head_body");
        avatarView = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_head");
        nickNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_nick_name");
        accountView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_account");
        giftLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_llay_item_gift");
        voucherLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_llay_item_voucher");
        exclusiveGoldLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_llay_item_exclusive_gold");
        xGoldLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_llay_item_x_gold");
        giftNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_gift_num");
        voucherNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_voucher_num");
        exclusiveGoldNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_exclusive_gold_num");
        xGoldNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_x_gold_num");
        giftNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_gift_num_new");
        voucherNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_voucher_num_new");
        exclusiveGoldNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_exclusive_gold_num_new");
        xGoldNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_x_gold_num_new");

        // The value views are forced visible whatever the layout's default visibility is.
        giftNumNewView.setVisibility(View.VISIBLE);
        voucherNumNewView.setVisibility(View.VISIBLE);
        exclusiveGoldNumNewView.setVisibility(View.VISIBLE);
        xGoldNumNewView.setVisibility(View.VISIBLE);
        tradingCenterLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_trading_center");
        messageCenterLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_message_center");
        serviceCenterLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_service_center");
        settingLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_setting");
        serviceLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_service");
        messageRedPoint = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_listitem_right_redpoint_xxzx");
        settingRedPoint = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_listitem_right_redpoint_sz");
        logoutButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_btn_logout");
        logoutShadowView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_btn_logout_shadow");
        copyAccountView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_copy_account");
        setTitleText("\u4e2a\u4eba\u4e2d\u5fc3");
        //开关控制
        if (!SdkConfig.FLAG_C_ENABLED) {
            // Both the logout button and its shadow are hidden together when FLAG_C_ENABLED is
            // false.
            logoutButton.setVisibility(View.GONE);
            logoutShadowView.setVisibility(View.GONE);
        }
    }

    //添加监听
    private void initListener() {
        // The fragment itself is the single click listener, and onClick tells the rows apart by
        // view id.
        headLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        exclusiveGoldLayout.setOnClickListener(this);
        xGoldLayout.setOnClickListener(this);
        tradingCenterLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        copyAccountView.setOnClickListener(this);
        // The observer registered here is removed again in onDestroy.
        registerAccountObserver();

        // The registry holds one secondary callback. This one passes the received visibility
        // constant straight to the settings red point, and onDestroy clears it.
        CallbackRegistry.getInstance().setSecondaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                settingRedPoint.setVisibility(visibility);
            }
        });
    }

    /**
     * Creates the callback only once and reuses it for every later request. Both initFragment and
     * initData2 call this, so whichever runs first builds it.
     */
    private void ensureUserInfoCallback() {
        if (userInfoCallback == null) {
            userInfoCallback = new ActionCallBack() {
                @Override
                public void onActionResult(int status, Object data) {
                    // Any status other than 1 only clears the pending flag and hides the empty
                    // layout, leaving the previously shown values in place.
                    dataPending = false;
                    hideEmptyLayout();
                    if (status == 1) {
                        final UserInfo userInfo = (UserInfo) data;
                        // Falls back to the username when the nickname is null or empty, since
                        // TextUtils.isEmpty covers both cases.
                        nickNameView.setText(TextUtils.isEmpty(userInfo.getNikeName()) ?
                                userInfo.getUserName() : userInfo.getNikeName());

                        accountView.setText(new StringBuffer("").append(userInfo.getUserName()));

                        giftNumView.setText(new StringBuffer("\u793c\u5305"));
                        voucherNumView.setText(new StringBuffer("\u4ee3\u91d1\u5238"));
                        exclusiveGoldNumView.setText(new StringBuffer("\u4e13\u5c5e\u5e01"));
                        // The fourth label comes from the platform coin name held in the session,
                        // not from this response.
                        xGoldNumView.setText(new StringBuffer(UserSession.getNowTimeInfo().getPfmCoinName()));

                        giftNumNewView.setText(new StringBuffer().append("0".equals(userInfo.getGiftNum()) ? "0" : userInfo.getGiftNum()));
                        voucherNumNewView.setText(new StringBuffer().append("0".equals(userInfo.getVoucherNum()) ? "0" : userInfo.getVoucherNum()));
                        // Balances are parsed as doubles and shown with two decimals, so "12.5"
                        // becomes "12.50". A non-numeric value makes Double.valueOf throw
                        // NumberFormatException.
                        exclusiveGoldNumNewView.setText(String.format("%.2f", Double.valueOf(userInfo.getZSB().getZSBNum())));
                        xGoldNumNewView.setText(String.format("%.2f", Double.valueOf(userInfo.getPTB().getPTBNum())));

                        // 0 is no red point, 1 is has
                        if ("0".equals(userInfo.getBannedStatus())) {
                            // Any bannedStatus other than "0" or "1" leaves the red point as it
                            // was.
                            messageRedPoint.setVisibility(View.GONE);
                        } else if ("1".equals(userInfo.getBannedStatus())) {
                            messageRedPoint.setVisibility(View.VISIBLE);
                        }

                        // The avatar is loaded only for http or https URLs. In every other case
                        // the image view keeps its current picture.
                        if (userInfo.getAvatarPicture() != null &&
                                (userInfo.getAvatarPicture().startsWith("http://") ||
                                        userInfo.getAvatarPicture().startsWith("https://"))) {
                            mImageLoader.loadImage(userInfo.getAvatarPicture(), avatarView, true);
                        }
                    }
                }
            };
        }
    }

    /**
     * Performs the load deferred by initData2. The flag is reset first so that the deferred load
     * happens only once.
     */
    private void initData() {
        if (loadOnVisible) {
            loadOnVisible = false;
            if (userInfoLoader != null) userInfoLoader.cancelPendingTask();
            showLoading();
            userInfoLoader = new CancellationStatusRequest(getContext());
            userInfoLoader.requestUserInfo(null, userInfoCallback);
        }
    }

    private void registerAccountObserver() {
        accountObserver = new Observer() {
            @Override
            public void update(Observable observable, Object object) {
                // Only a String notification equal to "success" triggers a reload, and any other
                // argument is ignored.
                if ((object instanceof String) && "success".equals((String) object)) {
                    refreshUserInfo();
                }
            }
        };
        //注册账号状态观察者
        SecondStatusObservable.getInstance().addObserver(accountObserver);
    }

    /**
     * Reloads only when a request has already been made, because a null userInfoLoader skips the
     * whole refresh.
     */
    private void refreshUserInfo() {
        if (userInfoLoader != null) {
            userInfoLoader.cancelPendingTask();
            showLoading();
            userInfoLoader = new CancellationStatusRequest(getContext());
            if (userInfoCallback != null) userInfoLoader.requestUserInfo(null, userInfoCallback);
        }
    }

    /**
     * Each branch compares the clicked id with one bound widget's id. Navigation branches cast
     * getActivity() to Float$TransPluginActivity and push a new child fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (headLayout.getId() == id) {
            // Marks the data as pending so that initData2 reloads the profile when the user
            // returns from the edit screen.
            dataPending = true;
            PersonalMsgEditFragment fragment = new PersonalMsgEditFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (voucherLayout.getId() == id) {
            MyVoucherFragment fragment = new MyVoucherFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (exclusiveGoldLayout.getId() == id) {
            ExclusiveCoinFragment fragment = new ExclusiveCoinFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (xGoldLayout.getId() == id) {
            // The pay-action dialog is dismissed on every result. The recharge page opens only
            // when the status is 1.
            DialogManager.getInstance().showPayActionDialog(getActivity(), new ActionCallBack() {
                @Override
                public void onActionResult(int status, Object data) {
                    DialogManager.getInstance().dismissPayActionDialog();
                    if (status == 1) {
                        String url = PrefsManager.getInstance().getString("PAY");
                        // Builds the recharge address from the stored "PAY" value. For example, a
                        // stored value B, user u1 and channel 7 give "B?username=u1&pid=7".
                        url += "?username=" + UserSession.getUserInfo().getUserName() + "&pid=" + SdkConfig.CHANNEL_ID;
                        // The title is the coin name plus a fixed suffix, or the URL itself when
                        // the coin name is empty.
                        String title = TextUtils.isEmpty(UserSession.getNowTimeInfo().getPfmCoinName()) ? url : UserSession.getNowTimeInfo().getPfmCoinName() + "\u5145\u503c";
                        PlatGoldRechargeFragment fragment = new PlatGoldRechargeFragment();
                        Bundle arg = new Bundle();
                        arg.putString("KEY_TITLE", title);
                        arg.putString("KEY_URL", url);
                        arg.putBoolean("KEY_SHOW_CLOSE_ALL", false);
                        fragment.setArguments(arg);
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    }
                }
            });
        } else if (tradingCenterLayout.getId() == id) {
            TradingCenterFragment fragment = new TradingCenterFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (logoutButton.getId() == id) {
            // Logout only shows the wait dialog here.
            DialogManager.getInstance().showWaitDialog(getContext());
        } else if (copyAccountView.getId() == id) {
            try {
                // Copies the displayed account text after removing a fixed prefix. Any exception,
                // such as one from a null context, is caught and printed.
                String pwd = accountView.getText().toString().replace("\u8d26\u53f7\uff1a", "").replace("\u8d26\u53f7\uff1a", "");
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", pwd);
                // The toast appears only when the clipboard service was obtained and the clip was
                // set.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.show("(MixSDK)\u8d26\u53f7\u590d\u5236\u6210\u529f\uff01");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (giftLayout.getId() == id) {
            MyGiftFragment fragment = new MyGiftFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (messageCenterLayout.getId() == id) {
            // Before opening the message center, this shows prompt type "3" and clears the dot tag
            // on float items of module type "5". It also resets bannedStatus in the session so the
            // red point stays hidden.
            PopupDialogManager.getInstance().showPrompt(getContext(), "3", null);
            for (FloatItemInfo mixItemInfo : UserSession.getFloatInfo().getFloatBallAnother()) {
                if ("5".equals(mixItemInfo.getModuleType())) {
                    mixItemInfo.setDotTag("0");
                }
            }
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                userInfo.setBannedStatus("0");
                UserSession.setUserInfo(userInfo);
            }
            messageRedPoint.setVisibility(View.GONE);
            MessageCenterFragment fragment = new MessageCenterFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (serviceCenterLayout.getId() == id) {
            // The service center opens only when selectMainItemPage("6") returns true.
            if (((Float$TransPluginActivity)getActivity()).selectMainItemPage("6"))
                ServiceCenterNavigator.getInstance().openServiceCenter(getActivity());
        } else if (settingLayout.getId() == id) {
            SettingFragment fragment = new SettingFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        } else if (serviceLayout.getId() == id) {
            // Assembles a plain query string with platform, game, game name and player account. It
            // is then encrypted and passed as the sign parameter of the feedback web page.
            String cipherText = "pfmPlatId=" + SdkConfig.CHANNEL_VERSION +
                    "&pfmGameId=" + SdkConfig.CHANNEL_ID +
                    "&gameName=" + UserSession.getUserInfo().getGameName() +
                    "&playerAccount=" + UserSession.getUserInfo().getUserName();
            try {
                cipherText = AesCipherUtil.encryptFixedKey(cipherText);
                PrivacyWebFragment fragment = new PrivacyWebFragment();
                Bundle arg = new Bundle();
                arg.putString("title", "\u5728\u7ebf\u53cd\u9988");
                arg.putString("url", "https://cs-h5.feedback.example/sdkWorkOrder.html?sign=" + cipherText);
                fragment.setArguments(arg);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            } catch (Exception e) {
                // An encryption failure is rethrown unchecked, so it propagates out of the click
                // handler instead of being swallowed.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request still in flight so its callback does not update views after
        // destruction.
        if (userInfoLoader != null) userInfoLoader.cancelPendingTask();
        //解绑账号状态观察者
        if (SecondStatusObservable.getInstance().countObservers() > 0)
            SecondStatusObservable.getInstance().deleteObserver(accountObserver);
        // Clears the registry callback so that it no longer refers to this fragment's settings red
        // point.
        CallbackRegistry.getInstance().setSecondaryPointVisibilityCallBack(null);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When the fragment becomes visible, each bound text view and the logout button are
     * invalidated to force a redraw. The null checks cover calls made before initView has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时重绘
        if (isVisibleToUser) {
            if (nickNameView != null) nickNameView.invalidate();
            if (accountView != null) accountView.invalidate();
            if (giftNumView != null) giftNumView.invalidate();
            if (voucherNumView != null) voucherNumView.invalidate();
            if (exclusiveGoldNumView != null) exclusiveGoldNumView.invalidate();
            if (xGoldNumView != null) xGoldNumView.invalidate();
            if (giftNumNewView != null) giftNumNewView.invalidate();
            if (voucherNumNewView != null) voucherNumNewView.invalidate();
            if (exclusiveGoldNumNewView != null) exclusiveGoldNumNewView.invalidate();
            if (xGoldNumNewView != null) xGoldNumNewView.invalidate();
            if (copyAccountView != null) copyAccountView.invalidate();
            if (logoutButton != null) logoutButton.invalidate();
        }
    }
}
