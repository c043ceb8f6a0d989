/*
 * Shows the real-name verification screen and the user's current verification state. initView
 * finds the name and ID inputs and asks RealNameCheckTask for the information already submitted.
 * It then sets the inputs, the button label, whether they are enabled, and whether
 * SystemTimerReceiver is registered, choosing by the isIdVerified status string. The confirm
 * button checks the input, refuses to submit masked prefilled values, and sends the data through
 * RealNameVerifyLegacyRequest. Both requests are kept in fields so onDestroy can cancel them.
 * onFirstResume clears the inputs.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.RealNameCheckTask;
import com.norlatro.layout.request.RealNameVerifyLegacyRequest;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;

/**
 * 实名认证内容
 *
 */
public class CertificationFragment extends BaseSimpleFragment {

    EditText nameInput;
    EditText idInput;

    /**
     * Set on each initView call and cancelled in onDestroy.
     */
    private RealNameCheckTask queryTask;
    /**
     * Replaced on every confirm tap; a request still held in this field is cancelled first.
     */
    private RealNameVerifyLegacyRequest submitTask;

    /**
     * Null until the query callback succeeds. The confirm handler uses it to detect prefilled
     * values being resubmitted.
     */
    RealNameVerifiedInfo verifiedInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(this.getContext()).getLayoutView("mixsdk_fragment_certification_land");
        } else {
            mContentView = ReflectResource.getInstance(this.getContext()).getLayoutView("mixsdk_fragment_certification");
        }

        this.initBaseView();
        this.initView();

        return mContentView;
    }

    public void initView() {
        // 真实姓名
        nameInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_user_name");
        // 身份证号
        idInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_id_number");
        // 确认按钮
        final TextView confirmButton = (TextView) ReflectResource.getInstance(this.getContext()).getWidgetView(mContentView, "mixsdk_confirm");
        // 确认按钮阴影
        final ImageView confirmShadow = (ImageView) ReflectResource.getInstance(this.getContext()).getWidgetView(mContentView, "mixsdk_confirm_shadow");

        // With no logged-in user the method returns here, so the inputs are never cleared, the
        // query never runs, and the title, back listener and confirm listener are never set.
        if (UserSession.getUserInfo() == null)
            return;

        // 清空输入框
        nameInput.setText("");
        idInput.setText("");

        // 首次触摸时清空输入框
        nameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tag "1" marks an input as already touched. The first touch erases the
                // prefilled masked text exactly once; later touches keep what the user typed.
                if (!"1".equals(nameInput.getTag())) {
                    nameInput.setText("");

                    nameInput.setTag("1");
                }

                // Returning false lets the EditText still handle the touch itself, such as focus
                // and cursor placement.
                return false;
            }
        });
        idInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!"1".equals(idInput.getTag())) {
                    idInput.setText("");

                    idInput.setTag("1");
                }

                return false;
            }
        });

        // 加载配置
        ConfigManager.getInstance().showLoader(this.getContext());

        // 查询已提交的实名认证信息
        DialogManager.getInstance().showLoadingDialog(this.getContext(), "加载中...");
        // The query is keyed by the session user name passed as the last argument below.
        queryTask = new RealNameCheckTask(this.getContext());
        queryTask.queryVerifiedInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // If resultCode is not 1, the inputs stay empty and the button keeps its layout
                // defaults.
                DialogManager.getInstance().dismissLoadingDialog();
                if (resultCode == 1) {
                    verifiedInfo = (RealNameVerifiedInfo) data;

                    // Status "0": when UserSession requires certification, the inputs are blanked
                    // and the button reads "认证"; otherwise the masked stored values are prefilled.
                    if (verifiedInfo.getIsIdVerified().equals("0")) {
                        if (UserSession.isCertificationRequired()) {
                            nameInput.setText("");
                            idInput.setText("");

                            confirmButton.setText("认证");
                        } else {
                            boolean nameReset = false;
                            // Names of one character are left blank because maskRealName would
                            // return them unmasked; for example a two-character name is shown as
                            // its first character followed by "*".
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskRealName(verifiedInfo.getRealName()));

                                nameReset = true;
                            } else {
                                nameInput.setText("");
                            }

                            boolean idReset = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));

                                idReset = true;
                            } else {
                                idInput.setText("");
                            }

                            // The button reads "重新认证" (re-verify) when at least one field was
                            // prefilled, and "认证" when both were empty.
                            if (nameReset || idReset) { // 有一项不为空
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        }

                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);

                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);

                        // 取消注册定时器
                        unregisterTimerReceiver();
                    } else if (verifiedInfo.getIsIdVerified().equals("3")) {
                        if (!UserSession.isCertificationRequired()) {
                            boolean nameReset = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskRealName(verifiedInfo.getRealName()));

                                nameReset = true;
                            } else {
                                nameInput.setText("");
                            }

                            boolean idReset = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));

                                idReset = true;
                            } else {
                                idInput.setText("");
                            }

                            if (nameReset || idReset) { // 有一项不为空
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        } else {
                            nameInput.setText("");
                            idInput.setText("");

                            confirmButton.setText("认证");
                        }

                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);

                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);

                        // 取消注册定时器
                        unregisterTimerReceiver();
                    } else if (verifiedInfo.getIsIdVerified().equals("1")) {
                        // 显示验证信息
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskRealName(verifiedInfo.getRealName()));
                        } else {
                            nameInput.setText("");
                        }

                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                        } else {
                            idInput.setText("");
                        }

                        // 重新认证
                        confirmButton.setText("重新认证");

                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);

                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);

                        // 注册定时器
                        registerTimerReceiver();
                    } else {
                        boolean nameReset = false;
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskRealName(verifiedInfo.getRealName()));

                            nameReset = true;
                        } else {
                            nameInput.setText("");
                        }

                        boolean idReset = false;
                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdNumber(verifiedInfo.getIdentityCard()));

                            idReset = true;
                        } else {
                            idInput.setText("");
                        }

                        if (UserSession.isCertificationRequired()) {
                            confirmButton.setText("认证中");

                            nameInput.setEnabled(false);
                            idInput.setEnabled(false);

                            confirmButton.setEnabled(false);
                            confirmShadow.setVisibility(View.GONE);
                        } else {
                            if (nameReset || idReset) { // 有一项不为空
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }


                            nameInput.setEnabled(true);
                            idInput.setEnabled(true);

                            confirmButton.setEnabled(true);
                            confirmShadow.setVisibility(View.VISIBLE);
                        }

                        // 取消注册定时器
                        unregisterTimerReceiver();
                    }
                }
            }
        }, UserSession.getUserInfo().getUserName());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 用户点击认证
                final String name = nameInput.getText().toString();
                final String id = idInput.getText().toString();

                // Submission is blocked when a field's text equals the stored value from the query
                // and also contains "*", meaning it is still the prefilled masked value and not a
                // newly typed one.
                if ((verifiedInfo != null) && ((!TextUtils.isEmpty(id) && id.equals(verifiedInfo.getIdentityCard()) && id.contains("*")) // 不允许用户提交填充过的身份证号
                        || (!TextUtils.isEmpty(name) && name.equals(verifiedInfo.getRealName()) && name.contains("*")))) { // 不允许用户提交填充过的姓名
                    ToastUtils.show("(MixSDK)" + "请重新输入要提交认证的实名信息");
                    return;
                }

                // 提交实名认证信息
                final String userName = UserSession.getUserInfo().getUserName();
                // The name must pass isNonBlankText and the ID must pass hasNonSpaceText;
                // otherwise a toast is shown and nothing is sent.
                if (!ValidationUtils.isNonBlankText(name)) {
                    ToastUtils.show("(MixSDK)" + "请输入真实姓名");
                    return;
                } else if (!ValidationUtils.hasNonSpaceText(id)) {
                    ToastUtils.show("(MixSDK)" + "请输入成人身份证号");
                    return;
                }

                if (!ValidationUtils.hasNonSpaceText(id)) {
                    ToastUtils.show("(MixSDK)" + "请输入成人身份证号");
                    return;
                }

                // The keyboard is hidden before the loading dialog is shown, so the dialog is not
                // covered.
                KeyboardUtils.hideSoftInput(CertificationFragment.this.getContext(), idInput);

                DialogManager.getInstance().showLoadingDialog(CertificationFragment.this.getContext(), "加载中...");
                // Any earlier submit request is cancelled first, so at most one submit request is
                // held at a time.
                if (submitTask != null) {
                    submitTask.cancelRequest();
                    submitTask = null;
                }

                submitTask = new RealNameVerifyLegacyRequest(CertificationFragment.this.getContext());
                submitTask.verifyRealName(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        DialogManager.getInstance().dismissLoadingDialog();

                        // Code 1 goes back and registers the timer; registerTimerReceiver still
                        // skips registration when it is already registered or certification is not
                        // required. Code 5 only goes back.
                        if (resultCode == 1) {
                            // 返回上一级页面
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                            // 注册定时器
                            registerTimerReceiver();
                        } else if (resultCode == 5) {
                            // 返回上一级页面
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (resultCode == 2) {

                            // For code 2, a String payload "1" or "2" re-enables the button with
                            // the "认证" label. A RealNameVerifiedInfo payload re-enables it only
                            // when its status is "3". Both payload types unregister the timer, and
                            // any other payload changes nothing.
                            if (data != null && ("1".equals(data) || "2".equals(data))) {
                                confirmButton.setText("认证");
                                confirmButton.setEnabled(true);
                                confirmShadow.setVisibility(View.VISIBLE);

                                // 取消注册定时器
                                unregisterTimerReceiver();
                            } else if ((data != null) && data instanceof RealNameVerifiedInfo) {
                                if ("3".equals(((RealNameVerifiedInfo) data).getIsIdVerified())) {
                                    confirmButton.setText("认证");
                                    confirmButton.setEnabled(true);
                                    confirmShadow.setVisibility(View.VISIBLE);
                                }

                                // 取消注册定时器
                                unregisterTimerReceiver();
                            }
                        }
                    }
                }, name, id, userName);
            }
        });

        // The title and back listener are set after the query starts; they run only when the user
        // check above passed.
        this.setTitleText("实名认证");
        this.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一级页面
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    /**
     * Guarded by hasRegisterReceiver, so calling it repeatedly or with nothing registered is
     * harmless. It uses MixSDK.getContext(), the same context registration uses, not the
     * fragment's context.
     */
    private void unregisterTimerReceiver() {
        if (SystemTimerReceiver.hasRegisterReceiver()) {
            SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
        }
    }

    private void registerTimerReceiver() {
        // Registration needs two conditions: no receiver is registered yet, and UserSession
        // currently requires certification.
        if (!SystemTimerReceiver.hasRegisterReceiver()) {
            if (UserSession.isCertificationRequired()) {
                SystemTimerReceiver.registerReceiver(MixSDK.getContext());
            }
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();

        // The null checks cover a call made before initView has assigned the inputs.
        if (idInput != null) {
            idInput.setText("");
        }

        if (nameInput != null) {
            nameInput.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both requests are cancelled and dropped when the fragment is destroyed. The fields are
        // set to null so a later call does not cancel them again.
        if (submitTask != null) {
            submitTask.cancelRequest();
            submitTask = null;
        }

        if (queryTask != null) {
            queryTask.cancelRequest();
            queryTask = null;
        }
    }

    // 掩码真实姓名
    private String maskRealName(String name) {
        // Keeps the first character and replaces each remaining one with "*": a 4-character name
        // becomes 1 visible character plus "***". Null or names shorter than 2 characters are
        // returned unchanged.
        if (name != null && name.length() >= 2) {
            String nickFirst = name.substring(0, 1);
            String mask = "";
            for (int i = 0; i < name.length() - 1; i++) {
                mask += "*";
            }
            return nickFirst + mask;
        }

        return name;
    }

    // 掩码身份证号
    private String maskIdNumber(String id) {
        // Keeps the first 3 and last 3 characters and masks the rest. An 18-character ID becomes 3
        // + 12 "*" + 3, and a 15-character one becomes 3 + 9 "*" + 3. Null or shorter values are
        // returned unchanged.
        if (id != null && id.length() >= 15) {
            String nickFirst = id.substring(0, 3);
            String nickLst = id.substring(id.length() - 3, id.length());
            String mask = "";

            for (int i = 0; i < id.length() - 6; i++) {
                mask += "*";
            }

            return nickFirst + mask + nickLst;
        }

        return id;
    }
}
