/*
 * Builds the more-settings screen shown inside Float$TransPluginActivity, which every click
 * handler casts the host activity to. It inflates a landscape or portrait layout and wires a back
 * button and an account-cancellation row. Tapping the row shows a loading dialog and asks for the
 * user's cancellation status. Status "1" turns off auto-login and logs the account out; any other
 * status pushes LogoutAccountFragment.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.CancellationStatusRequest;

/**
 * 更多设置界面
 */
public class SafetyMoreFragment extends BaseSimpleFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only SCREEN_LAND picks the landscape layout; every other orientation value falls through
        // to the portrait one.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety");
        }
        // The layout must be assigned first, because initView finds its widgets inside
        // mContentView.
        initBaseView();
        initView();
        return mContentView;
    }

    private void initView() {
        setTitleText("更多设置");
        LinearLayout logoutAccountLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_safety_logout_account");
        //监听返回按钮
        setBackOnClickListener(new View.OnClickListener() {
            // Back pops one child fragment through the host activity rather than closing this
            // screen directly.
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        //注销账号
        logoutAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCancellationStatus();
            }
        });
    }

    private void checkCancellationStatus() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
        CancellationStatusRequest request = new CancellationStatusRequest(getContext());
        // The callback's int is treated as a result code, where 1 is the only success value
        // handled.
        request.requestUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                // The dialog is dismissed before the result is checked, so it closes on failure
                // too.
                DialogManager.getInstance().dismissLoadingDialog();
                // Any code other than 1, or a null result, ends silently with no message to the
                // user.
                if (i == 1 && obj != null) {
                    // Calling equals on the literal means a null status goes to the else branch
                    // instead of throwing.
                    if ("1".equals(((UserInfo) obj).getCancellationStatus())) {
                        // The auto-login flag is saved as false before logout, so the stored
                        // setting no longer asks for automatic login.
                        SettingsStore.getInstance(getContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, false);
                        MixSDK.logoutAccount();
                    } else if (getActivity() != null) {
                        LogoutAccountFragment fragment2 = new LogoutAccountFragment();
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment2);
                    }
                }
            }
        });
    }
}
