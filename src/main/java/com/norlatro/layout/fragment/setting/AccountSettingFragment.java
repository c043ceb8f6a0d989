/*
 * Shows the account settings screen: a layout chosen by screen orientation, the bound phone number
 * in masked form, and four rows that each push a new child fragment onto the hosting activity. The
 * phone row also registers a callback, so the number shown here changes as soon as binding
 * succeeds in the pushed fragment.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.ValidationUtils;

/**
 * 账户设置
 */
public class AccountSettingFragment extends BaseSimpleFragment {

    /**
     * The inflater and container are not used; the layout is loaded by name. initBaseView runs
     * before initView, which then sets the title and the back action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting_land");
        }else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting");
        }

        initBaseView();
        initView();
        return mContentView;

    }

    public void initView() {
        // These are final because the click listeners below capture them.
        final LinearLayout llUpdatePassword = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_update_password");
        final LinearLayout bingPhone = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_bing_phone");
        final LinearLayout llCertification = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_certification");
        final LinearLayout llSafetyMore = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_safety_more");
        final TextView phoneNum = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_phone_num");
        // The number is filled in only for a session user with a non-empty binding phone;
        // otherwise the layout's own text stays.
        if (UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())){
            phoneNum.setText(ValidationUtils.maskPhone(UserSession.getUserInfo().getBindingPhone()));
        }

        setTitleText("账号设置");
        // Every navigation casts the host to Float$TransPluginActivity, so this fragment must live
        // in that activity.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        //修改密码
        llUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 修改密码
                UpdatePasswordFragment updatePasswordFragment = new UpdatePasswordFragment();

                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(updatePasswordFragment);

            }
        });

        //绑定或者换绑手机号
        bingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BindOrChangeBindPhoneFragment fragment = new BindOrChangeBindPhoneFragment();
                // BindOrChangeBindPhoneFragment calls this on success with code 1 and the new
                // number as data.
                fragment.setCallback(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object data) {
                        // actionCode is ignored and data is cast straight to String, so the sender
                        // must pass the phone number.
                        String updatePhone = (String) data;
                        phoneNum.setText(ValidationUtils.maskPhone(updatePhone));
                    }
                });
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);

            }
        });
        //实名认证
        llCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CertificationFragment certificationFragment = new CertificationFragment();

                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(certificationFragment);

            }
        });
        //其他安全
        llSafetyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafetyMoreFragment safetyMoreFragment = new SafetyMoreFragment();
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(safetyMoreFragment);

            }
        });

    }
}
