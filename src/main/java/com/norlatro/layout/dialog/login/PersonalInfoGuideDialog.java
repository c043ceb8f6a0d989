/*
 * Shows a modal notice asking the user to read the user agreement and the privacy policy, with
 * both titles in the text as tappable links. The continue button starts disabled, and a one-second
 * countdown relabels it until it unlocks. Either button closes the dialog through DialogManager
 * and then reports the choice to the callback passed in.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;

/**
 * 个人信息引导弹窗
 */
public class PersonalInfoGuideDialog extends BaseContentDialog {

    private TextView contentText;
    private TextView exitButton;
    private TextView continueButton;
    private ActionCallBack actionCallBack; // 选择结果回调：1 同意并继续，2 退出

    public PersonalInfoGuideDialog(Context context, ActionCallBack actionCallBack) {
        super(context);
        this.actionCallBack = actionCallBack;
        // Not cancelable, so the back key cannot close it and the callback fires only from one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_auth_personal_info_guide");
    }

    @Override
    public void initViews() {

        // initView disables the continue button before initData starts the countdown that enables
        // it.
        initView(); // 初始化视图
        initListener(); // 初始化监听器
        initData(); // 初始化数据
    }

    /**
     * 初始化视图
     */
    private void initView() {

        contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_text_content");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_auth_personal_Info_guide_tv_continue");
        continueButton.setEnabled(false);

        SpannableStringBuilder spannableString = new SpannableStringBuilder("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ");

        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                // The link address is read from prefs when the link is tapped, not when the dialog
                // is built; a missing value shows a toast instead of opening anything.
                String userAgreement = PrefsManager.getInstance().getString("USER_AGREEMENT"); // 获取用户协议地址
                if (TextUtils.isEmpty(userAgreement)) {
                    ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
                } else {
                    DialogManager.getInstance().showHintDialog(mContext, userAgreement);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#4894FF"));
                textPaint.setUnderlineText(false);
            }
        };
        // Offsets 39 to 45, end exclusive, cover the six characters of 《用户协议》 including its
        // brackets; any change to the sentence means recounting these offsets.
        spannableString.setSpan(clickableSpan1, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                String privacyUrl = PrefsManager.getInstance().getString("PRIVACY_AGREEMENT"); // 获取隐私政策地址
                if (TextUtils.isEmpty(privacyUrl)) {
                    ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
                } else {
                    DialogManager.getInstance().showPromptDialog(mContext, privacyUrl);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                //重写父类方法，去掉下划线
                textPaint.setColor(Color.parseColor("#4894FF"));
                textPaint.setUnderlineText(false);
            }
        };
        // Offsets 46 to 52 cover 《隐私政策》, right after the 和 at offset 45.
        spannableString.setSpan(clickableSpan2, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the spans receive taps. The highlight color has zero alpha, so a
        // tapped link shows no background.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);
        contentText.setHighlightColor(Color.parseColor("#00ffffff"));
    }

    /**
     * 初始化数据
     */
    private void initData() {

        CountDownTimer countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Whole seconds left are shown minus one. With about 4998 ms left, time is 4 and
                // the label reads (3s); once time reaches 1, at about 1998 ms, the button is
                // enabled and the suffix is dropped.
                long time = millisUntilFinished / 1000;
                if (time <= 1) {
                    continueButton.setText("同意并继续");
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setText("同意并继续" + "(" + (time - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed through DialogManager before the callback runs; exit
                // reports 2 and continue reports 1.
                DialogManager.getInstance().dismissActionDialog(); // 销毁弹窗
                actionCallBack.onActionResult(2, null); // 回调
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissActionDialog(); // 销毁弹窗
                actionCallBack.onActionResult(1, null); // 回调
            }
        });
    }

}
