/*
 * Binds a first phone number to the account or replaces the bound one. The mode is decided by
 * whether the session user has a non-empty binding phone, and that test is repeated at display
 * time and at submit time. Replacing needs an SMS code for the old number; binding needs the
 * account password instead, and both need a code for the new number. Sending a code starts the
 * matching button's countdown and stops it on failure. Success updates the session user, passes
 * the new number to the caller's callback, and returns to the previous child fragment.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.BindPhoneRequest;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * Desc : 换绑或者绑定新手机号
 */
public class BindOrChangeBindPhoneFragment extends BaseSimpleFragment {

    //原来的手机号
    private TextView mOldPhoneText;
    //原来手机号布局
    private LinearLayout mOldPhoneLayout;
    //原来手机号验证码布局
    private LinearLayout mOldCodeLayout;
    //原来手机号验证码布局阴影
    private ImageView mOldCodeShadow;
    //原来手机号验证码
    private EditText mOldCodeEdit;
    //原来手机号验证码发送
    private TimeTextView mSendOldCodeBtn;
    //原来没有手机号布局
    private LinearLayout mOldPwdLayout;
    //原来没有手机号布局阴影
    private ImageView mOldPwdShadow;
    //原来没有手机号的密码
    private EditText mOldPwdEdit;
    //新手机号
    private EditText mNewPhoneEdit;
    //新手机号验证码
    private EditText mNewCodeEdit;
    //新手机号验证码发送
    private TimeTextView mSendNewCodeBtn;
    //确定换绑
    private TextView mConfirmBtn;
    /**
     * Created on the first code request and reused; onDestroy cancels it and clears it.
     */
    private VerificationCodeController mSmsCodeRequest;
    /**
     * Created on the first submit and reused for later submits.
     */
    private BindPhoneRequest mPhoneBindRequest;

    /**
     * Invoked on success without a null check, so the caller must set it before the fragment is
     * shown.
     */
    private ActionCallBack mCallback;

    public void setCallback(ActionCallBack callback) {
        mCallback = callback;
    }
    /**
     * initView binds the widgets and applies the mode before initListener attaches handlers to
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone_land");
        }else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone");
        }

        initBaseView();
        initView();
        initListener();

        return mContentView;
    }

    private void initView() {
        mOldPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_phone_num_layout");
        mOldPhoneText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_show_phone");
        mOldCodeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code");
        mOldCodeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code_layout");
        mSendOldCodeBtn = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_send_old_verification_code");
        mOldCodeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code_layout_shadow");
        mOldPwdLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password_layout");
        mOldPwdEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password");
        mOldPwdShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password_layout_shadow");
        mNewPhoneEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_new_phone");
        mNewCodeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_new_verification_code");
        mSendNewCodeBtn = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_send_new_verification_code");
        mConfirmBtn = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_confirm");
        // Runs last because it touches nearly every widget bound above.
        updateViews();
    }

    /**
     * Replace mode shows the old-number and old-code rows and hides the password rows; bind mode
     * does the opposite. The hint and title are set to match the mode.
     */
    private void updateViews() {
        if (UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
            mOldPhoneLayout.setVisibility(View.VISIBLE);
            mOldCodeLayout.setVisibility(View.VISIBLE);
            mOldCodeShadow.setVisibility(View.VISIBLE);
            mOldPwdLayout.setVisibility(View.GONE);
            mOldPwdShadow.setVisibility(View.GONE);
            mNewPhoneEdit.setHint("\u8bf7\u8f93\u5165\u65b0\u624b\u673a\u53f7");
            setTitleText("\u6362\u7ed1\u624b\u673a");
            mOldPhoneText.setText(ValidationUtils.maskPhone(UserSession.getUserInfo().getBindingPhone()));
        } else {
            mOldPhoneLayout.setVisibility(View.GONE);
            mOldCodeLayout.setVisibility(View.GONE);
            mOldCodeShadow.setVisibility(View.GONE);
            mOldPwdLayout.setVisibility(View.VISIBLE);
            mOldPwdShadow.setVisibility(View.VISIBLE);
            mNewPhoneEdit.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");

            setTitleText("\u7ed1\u5b9a\u624b\u673a");
        }

    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        mSendOldCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old-number code goes to the session's stored number, not to any text field;
                // with no session user nothing happens.
                if (UserSession.getUserInfo() != null) {
                    String bindingPhone = UserSession.getUserInfo().getBindingPhone();
                    requestSmsCode(bindingPhone, false);
                }

            }
        });
        mSendNewCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw field text is passed on, and requestSmsCode checks that it is non-empty
                // and well formed.
                String newPhone = mNewPhoneEdit.getText().toString();
                requestSmsCode(newPhone, true);
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Uses the same test as updateViews, so the submit path matches the rows shown.
                if (UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
                    changeBindPhone();
                } else {
                    bindNewPhone();
                }
            }
        });
    }



    /**
     * Password, phone and code are checked for emptiness in that order; the first empty one shows
     * a toast and stops the submit.
     */
    private void bindNewPhone() {
        final String pwd = mOldPwdEdit.getText().toString();
        final String phone = mNewPhoneEdit.getText().toString();
        final String code = mNewCodeEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u539f\u5bc6\u7801");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return;
        }
        if (mPhoneBindRequest == null) {
            mPhoneBindRequest = new BindPhoneRequest(getContext());
        }
        // The dialog is dismissed first in the callback, whatever the result.
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");

        mPhoneBindRequest.bindPhone(phone, code, pwd, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object msg) {
                DialogManager.getInstance().dismissLoadingDialog();

                // Only result code 1 counts as success; any other code closes the dialog and
                // leaves the inputs as they are.
                if (resultCode == 1) {

                    // The session user is updated in place and stored back, so later screens see
                    // the new number.
                    UserInfo userInfo = UserSession.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(phone);
                        UserSession.setUserInfo(userInfo);
                    }
                    mCallback.onActionResult(1, phone);
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }

            }
        });
    }

    /**
     * 换绑手机号
     *
     */
    private void changeBindPhone() {



        // Checks run in order: old code present, new number present, new number well formed, new
        // number different from the old one, new code present. The first failure shows a toast and
        // stops the submit.
        final String oldPhoneCode = mOldCodeEdit.getText().toString();
        final String newPhoneCode = mNewCodeEdit.getText().toString();
        final String newPhone = mNewPhoneEdit.getText().toString();
        // Returns without a message when the session has no bound phone, since the request needs
        // the old number.
        if (UserSession.getUserInfo() == null || TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
            return;
        }
        final String oldPhone = UserSession.getUserInfo().getBindingPhone();
        if (TextUtils.isEmpty(oldPhoneCode)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u5f53\u524d\u7ed1\u5b9a\u624b\u673a\u7684\u9a8c\u8bc1\u7801");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u624b\u673a\u53f7");

            return;
        }
        if (!ValidationUtils.isPhoneNumber(newPhone)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }
        // Typing the number that is already bound stops here, before the new code is checked.
        if (TextUtils.equals(newPhone, oldPhone)) {
            ToastUtils.show("(MixSDK)\u65b0\u65e7\u624b\u673a\u53f7\u4e00\u81f4");
            return;
        }
        if (TextUtils.isEmpty(newPhoneCode)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u65b0\u624b\u673a\u7684\u9a8c\u8bc1\u7801");
            return;
        }
        if (mPhoneBindRequest == null) {
            mPhoneBindRequest = new BindPhoneRequest(getContext());
        }
        DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");

        // Sends both numbers and both codes in a single request.
        mPhoneBindRequest.changeBindPhone(oldPhone, oldPhoneCode, newPhone, newPhoneCode, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object msg) {
                DialogManager.getInstance().dismissLoadingDialog();

                if (resultCode == 1) {

                    UserInfo userInfo = UserSession.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(newPhone);
                        UserSession.setUserInfo(userInfo);
                    }
                    mCallback.onActionResult(1, newPhone);
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }

            }
        });
    }

    /**
     * Checks that the number is non-empty and well formed, then starts the countdown of the button
     * chosen by isNewPhone before the request is sent.
     */
    private void requestSmsCode(final String phone, final boolean isNewPhone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u624b\u673a\u53f7");

            return;
        }
        if (!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }

        if (isNewPhone) {
            mSendNewCodeBtn.starRun();
        } else {
            mSendOldCodeBtn.starRun();
        }
        if (mSmsCodeRequest == null) {
            mSmsCodeRequest = new VerificationCodeController(getContext());
        }
        mSmsCodeRequest.sendVerificationCode(phone, true,new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object msg) {
                // Any code other than 1 stops that button's countdown; on success the countdown
                // keeps running.
                if (resultCode != 1) {
                    if (isNewPhone) {
                        mSendNewCodeBtn.stopRun();
                    } else {
                        mSendOldCodeBtn.stopRun();
                    }
                }
            }
        });
    }

    /**
     * Asks the controller to cancel any pending task and drops it, then stops both countdowns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSmsCodeRequest != null) {
            mSmsCodeRequest.cancelPendingTask();
            mSmsCodeRequest = null;
        }
        mSendNewCodeBtn.stopRun();
        mSendOldCodeBtn.stopRun();
    }

    /**
     * On the base class's first-resume hook, all four input fields are cleared; each is
     * null-checked because the views may not be bound yet.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        if (mOldPwdEdit != null)
            mOldPwdEdit.setText("");
        if (mNewPhoneEdit != null) {
            mNewPhoneEdit.setText("");
        }
        if (mNewCodeEdit != null) {
            mNewCodeEdit.setText("");
        }
        if (mOldCodeEdit != null) {
            mOldCodeEdit.setText("");
        }
    }


}
