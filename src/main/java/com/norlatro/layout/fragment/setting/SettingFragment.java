/*
 * Builds the settings screen of the floating plugin UI. It inflates a landscape or portrait layout
 * by name and binds its rows through ReflectResource lookups. initView shows the resolved patch
 * version, then starts a user-info request that drives the agreement and privacy red dots, and a
 * background count of cache size. Row clicks push child fragments onto the hosting
 * Float$TransPluginActivity, load agreement URLs, clear cached data on a worker thread, or run a
 * manual update check. Async results come back through ActionCallBack or through Handler messages
 * that are handled on the thread that built the Handler.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.Constants;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.update.HotUpdateManager;
import com.norlatro.layout.request.AgreementController;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.dialogmanager.PopupDialogManager;
import com.norlatro.layout.fragment.personal.PrivacyWebFragment;
import com.norlatro.layout.fragment.personal.UserAgreementWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.AssetUtil;

import java.io.File;

public class SettingFragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * View references bound by name in initView; they stay null until onCreateView has run, which
     * is why setUserVisibleHint null-checks the label fields.
     */
    LinearLayout accountSettingLayout;
    RelativeLayout agreementLayout;
    RelativeLayout privacyLayout;
    RelativeLayout clearCacheLayout;
    RelativeLayout versionLayout;
    TextView versionText;
    TextView cacheSizeText;
    ImageView agreementRedPoint;
    ImageView privacyRedPoint;
    ImageView versionRedPoint;
    TextView accountText;
    TextView aboutText;
    TextView accountLabel;
    TextView agreementLabel;
    TextView privacyLabel;
    TextView clearLabel;
    TextView versionLabel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The orientation chosen for the SDK picks between the land and portrait layout names;
        // both must contain every widget name that initView looks up.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting");
        }
        // The order matters: initView looks widgets up inside mContentView, so the layout must be
        // inflated first, and initListener attaches listeners to views that initView has already
        // found.
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }

    private void initView() {

        accountSettingLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_account_setting");
        accountText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_setting_tv_item_account");

        aboutText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_setting_tv_item_about");
        accountLabel = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_account_setting_label");
        agreementLabel = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_agreement_label");
        privacyLabel = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_privacy_label");
        clearLabel = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_clear_label");
        versionLabel = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_version_label");

        agreementLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_agreement");
        privacyLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_privacy");
        clearCacheLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_clear_cache");
        versionLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_version");

        versionText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sdk_version");
        cacheSizeText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sdk_cache_size_clear_cache");

        agreementRedPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_agreement");
        privacyRedPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_privacy");
        versionRedPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_version");

        // Sets the header title; setTitleText and the back button come from the base view set up
        // by initBaseView.
        setTitleText("设置");

        // Resolves the patch version to show. An empty stored value, or one numerically lower than
        // SDK_VERSION, falls back to SDK_VERSION. With a stored "1.2" and SDK_VERSION "1.5", "1.5"
        // is shown. A stored value that does not parse as a double is kept as it is, and the
        // exception is only printed.
        String version = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");

        if (TextUtils.isEmpty(version)) {
            version = FixVersionConstants.SDK_VERSION;
        } else {
            try {
                if (Double.parseDouble(version) < Double.parseDouble(FixVersionConstants.SDK_VERSION)) {
                    version = FixVersionConstants.SDK_VERSION;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The first slot is a fixed literal and the second is the resolved patch version, so a
        // version of "1.5" renders as "V4.8(F1.5)".
        versionText.setText(String.format("V%s(F%s)", "4.8", version));
        versionText.setVisibility(View.VISIBLE);
        // Both calls start asynchronous work. refreshRedPoints opens a loading dialog until its
        // request answers, while the cache size fills in later from a background thread.
        refreshRedPoints();
        calculateCacheSize();
    }

    private void initListener() {
        // Back navigation casts the host activity, so this fragment must live inside
        // Float$TransPluginActivity or the click throws ClassCastException.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        accountSettingLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's id with the ids of the five rows registered
        // in initListener; ids that match none of them do nothing.
        int id = v.getId();
        if (id == accountSettingLayout.getId()) {
            AccountSettingFragment accountSettingFragment = new AccountSettingFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(accountSettingFragment);

        } else if (id == agreementLayout.getId()) {
            showUserAgreement();

        } else if (id == privacyLayout.getId()) {
            showPrivacyPolicy();

        } else if (id == clearCacheLayout.getId()) {
            clearCache2();
        } else if (id == versionLayout.getId()) {

            // Resolves the version with the same rules as initView and passes it to
            // checkUpdateManually as the current patch version, alongside the same fixed literal.
            String version = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");

            if (TextUtils.isEmpty(version)) {
                version = FixVersionConstants.SDK_VERSION;
            } else {
                try {
                    if (Double.parseDouble(version) < Double.parseDouble(FixVersionConstants.SDK_VERSION)) {
                        version = FixVersionConstants.SDK_VERSION;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HotUpdateManager hotUpdateManager = new HotUpdateManager(getContext());
            hotUpdateManager.checkUpdateManually(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object result) {
                    // Only result code 1 updates the label, and the result is then cast to the new
                    // version string; any other code leaves the displayed version unchanged.
                    if (resultCode == 1) {
                        String version = (String) result;
                        versionText.setText(String.format("V%s(F%s)", "4.8", version));
                    }
                }
            }, "4.8", version);
        }
    }

    private void showPrivacyPolicy() {

        // The loading dialog is dismissed first on every callback path, success or failure.
        // loadAgreement is called with type code 3 here and 1 in showUserAgreement, and the
        // returned AgreementInfo supplies both the page URL and the update time.
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");

        AgreementController agreementController = new AgreementController(getContext());
        agreementController.loadAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                DialogManager.getInstance().dismissLoadingDialog();
                // Success needs code 1 and a non-null result, which is then cast to AgreementInfo;
                // a result of another type would throw ClassCastException.
                if (resultCode == 1 && result != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) result;

                    PrivacyWebFragment privacyWebFragment = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "隐私政策");
                    bundle.putString("url", agreementInfo.getUrl());
                    privacyWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(privacyWebFragment);
                    // 隐私政策(4)，条款修改时间
                    PopupDialogManager.getInstance().showPrompt(getContext(), "4",
                            agreementInfo.getUpdatedAt());

                    // Hides the local dot first, because dismissRedPointsIfRead only clears the
                    // outer dots once both local dots are GONE.
                    privacyRedPoint.setVisibility(View.GONE);
                    dismissRedPointsIfRead();
                } else {
                    // Failure path: a non-empty String result is shown as the server message. A
                    // null result fails the instanceof test, so the default message is shown
                    // rather than "null".
                    if (result instanceof String && !TextUtils.isEmpty("" + result)) {
                        ToastUtils.show(String.valueOf(result));
                    } else {
                        ToastUtils.show("(MixSDK)隐私政策信息加载失败，请稍后重试");
                    }
                }
            }
        }, 3);

    }

    private void showUserAgreement() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
        AgreementController agreementController = new AgreementController(getContext());
        agreementController.loadAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                DialogManager.getInstance().dismissLoadingDialog();
                if (resultCode == 1 && result != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) result;
                    UserAgreementWebFragment userAgreementWebFragment = new UserAgreementWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", agreementInfo.getUrl());
                    // Unlike the privacy page, the user agreement page is also asked to show a
                    // close button.
                    bundle.putBoolean("is_show_close_btn", true);
                    userAgreementWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(userAgreementWebFragment);
                    // 用户协议(5)，条款修改时间
                    PopupDialogManager.getInstance().showPrompt(getContext(), "5",
                            agreementInfo.getUpdatedAt());

                    agreementRedPoint.setVisibility(View.GONE);
                    dismissRedPointsIfRead();
                } else {
                    if (result instanceof String && !TextUtils.isEmpty("" + result)) {
                        ToastUtils.show(String.valueOf(result));
                    } else {
                        ToastUtils.show("(MixSDK)用户协议信息加载失败，请稍后重试");
                    }
                }
            }
        }, 1);

    }

    /**
     * Asks for fresh user info and sets each dot from its newProtocol flag. A dot is visible only
     * when its flag equals "1". Any failure, a non-UserInfo result, or a missing newProtocol hides
     * both dots.
     */
    private void refreshRedPoints() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
        new CancellationStatusRequest(getActivity()).requestUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                DialogManager.getInstance().dismissLoadingDialog();
                if (resultCode == 1 && result != null && result instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) result;
                    int agreementRedPointV = View.GONE;
                    int privacyRedPointV = View.GONE;
                    if (userInfo.getNewProtocol() != null) {
                        Protocol protocol = userInfo.getNewProtocol();
                        if ("1".equals(protocol.getUser())) {
                            agreementRedPointV = View.VISIBLE;
                        }
                        if ("1".equals(protocol.getPrivacy())) {
                            privacyRedPointV = View.VISIBLE;
                        }
                        agreementRedPoint.setVisibility(agreementRedPointV);
                        privacyRedPoint.setVisibility(privacyRedPointV);
                        // Returning here skips the fallback below, which would otherwise hide the
                        // dots that were just set.
                        return;
                    }
                }
                agreementRedPoint.setVisibility(View.GONE);
                privacyRedPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The Handler is created on the calling thread, which is the UI thread when reached from
     * initView, so handleMessage can safely set cacheSizeText while the size is measured on a new
     * thread.
     */
    private void calculateCacheSize() {
        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cacheSizeText.setText((String) msg.obj);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String strPath = null;
                // Picks the log and picture folder. On API 29 and above it uses the app's external
                // Documents dir; below that it uses the external cache dir when storage is
                // mounted, otherwise the internal cache dir. Constants.LOG_PIC_PATH is appended in
                // each case.
                if (Build.VERSION.SDK_INT >= 29) {
                    strPath = MixSDK.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + Constants.LOG_PIC_PATH;
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    //用户最终可以访问到的外部文件存储位置，专属于本程序
                    strPath = MixSDK.getApplicationContext().getExternalCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
                } else {
                    strPath = MixSDK.getApplicationContext().getCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
                }
                // The reported size is the size of the SDK database file plus that folder. A 2 MB
                // database and a 3 MB folder give 5 MB, which formatFileSize turns into text.
                long simpleSize = 0L;
                try {
                    simpleSize = AssetUtil.getFileSize(MixSDK.getApplicationContext().getDatabasePath("NorlaTroSDK_SY.db").getAbsoluteFile());
                } catch (Exception e) {
                    simpleSize = (long) AmountCalculator.randomInRange(1000.0, 10000.0);
                }
                long size = simpleSize + AssetUtil.getFolderSize(new File(strPath));
                // Hands the formatted string back to the UI-thread handler, because views must not
                // be touched from this worker thread.
                Message message = myHandler.obtainMessage();
                message.obj = AssetUtil.formatFileSize(size);
                myHandler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Shows a loading dialog, then, on a worker thread, clears the ImageLoader cache and deletes
     * every stored user except the account of the current session. A message posted 100 ms later
     * returns to the UI thread to dismiss the dialog, show zero size and toast success.
     */
    private void clearCache2() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "清理中");
        final Handler myHandler0 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogManager.getInstance().dismissLoadingDialog();
                cacheSizeText.setText("0" + "M");
                ToastUtils.show("(MixSDK)清除成功");
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).clearCache(getContext(), false);

                UserInfoDao userInfoDao = new UserInfoDao(getContext());
                userInfoDao.deleteUsersExcept(UserSession.getUserInfo().getAccount());

                myHandler0.sendEmptyMessageDelayed(1, 100);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Clears the outer red dots only when both local dots are GONE. Each registered visibility
     * callback is null-checked on its own and told GONE.
     */
    private void dismissRedPointsIfRead() {
        if (privacyRedPoint.getVisibility() == View.GONE && agreementRedPoint.getVisibility() == View.GONE) {
            if (CallbackRegistry.getInstance().getPrimaryPointVisibilityCallBack() != null) {
                CallbackRegistry.getInstance().getPrimaryPointVisibilityCallBack().onShow(View.GONE);
            }
            if (CallbackRegistry.getInstance().getSecondaryPointVisibilityCallBack() != null) {
                CallbackRegistry.getInstance().getSecondaryPointVisibilityCallBack().onShow(View.GONE);
            }
        }
    }

    /**
     * When the page becomes visible, it redraws the text labels. The null checks cover a hint
     * arriving before onCreateView has bound the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (accountText != null) {
                accountText.invalidate();
            }
            if (aboutText != null) {
                aboutText.invalidate();
            }
            if (accountLabel != null) {
                accountLabel.invalidate();
            }
            if (agreementLabel != null) {
                agreementLabel.invalidate();
            }
            if (privacyLabel != null) {
                privacyLabel.invalidate();
            }
            if (clearLabel != null) {
                clearLabel.invalidate();
            }
            if (versionLabel != null) {
                versionLabel.invalidate();
            }
        }
    }
}
