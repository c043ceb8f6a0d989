/*
 * Shows a consent dialog whose text carries two tappable links, one to a user agreement and one to
 * a privacy policy, each opened through DialogManager.showUserAgreement. onCreate inflates the
 * layout, reads both link URLs from the PrivaceUrl and UserUrl keys of the MixBackDoor.ini asset,
 * then finds the views and wires the buttons. Exit dismisses and reports 2 to the callback;
 * continue stores false under String_ShowPrivace, dismisses and reports 1.
 */
package com.dranolix.gamesdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranolix.gamesdk.base.BaseDialog;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.manager.DialogManager;
import com.dranolix.gamesdk.utils.AppSharedPreferences;

import java.util.Properties;

/**
 * 隐私协议弹框
 */
public class AuthPrivaceDialog extends BaseDialog{

    private View contentView;
    private TextView mTvContent;
    private TextView mTvExit;
    private TextView mTvContinue;

    /**
     * Receives the user's choice; must not be null, since both buttons call it without a check.
     */
    private OUniActionCallBack mActionCallBack;
    private String mPrivaceUrl;
    private String mUserUrl;

    public AuthPrivaceDialog(Context context, OUniActionCallBack callBack) {
        super(context);
        this.mActionCallBack = callBack;
        // Back presses and outside touches do not close the dialog, so only the two buttons end
        // it.
        this.setCancelable(false);
    }

    private void initListener() {
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissAuthPrivacy();
                mActionCallBack.onActionResult(2, null);
            }
        });
        mTvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the continue path writes this preference; the exit path leaves it
                // unchanged.
                AppSharedPreferences.getInstance(mContext).saveBooleanKey("String_ShowPrivace", false);
                DialogManager.getInstance().dismissAuthPrivacy();
                mActionCallBack.onActionResult(1, null);
            }
        });
    }

    private void initView () {
        mTvContent = contentView.findViewById(mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_text_content", "id", getContext().getPackageName()));
        mTvExit = contentView.findViewById(mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_tv_exit", "id", getContext().getPackageName()));
        mTvContinue = contentView.findViewById(mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_tv_continue", "id", getContext().getPackageName()));
        String info = "我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ";
        SpannableStringBuilder sb = new SpannableStringBuilder(info);
        // The span covers indexes 39 to 44 of info, which hold 《用户协议》, with 45 as the exclusive
        // end; any change to the sentence text means recomputing both ranges.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL is null when the ini asset or key was missing, and empty when the key
                // had no value; either case shows a toast instead of opening the page.
                if(TextUtils.isEmpty(mUserUrl)){
                    Toast.makeText(mContext,"《用户协议》地址不存在，请联系客服",Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext,mUserUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        }, 39,45,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indexes 46 to 51 hold 《隐私政策》; the trailing space at 52 stays outside the link because
        // the end is exclusive.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(mPrivaceUrl)){
                    Toast.makeText(mContext,"《隐私政策》地址不存在，请联系客服",Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogManager.getInstance().showUserAgreement(mContext,mPrivaceUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        }, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(sb);
        // 设置点击后的颜色变化
        mTvContent.setHighlightColor(Color.parseColor("#00ffffff"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = mContext.getResources().getIdentifier("ouni_dialog_auth_personal_info_guide", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.setContentView(contentView);
        // Any failure here, such as a missing asset, is only logged; both URLs then stay null and
        // the link taps fall back to the toast.
        try {
            Properties prop = new Properties();
            prop.load(mContext.getResources().getAssets().open("MixBackDoor.ini"));
            mPrivaceUrl = prop.containsKey("PrivaceUrl") ? prop.get("PrivaceUrl").toString() : "";
            mUserUrl = prop.containsKey("UserUrl") ? prop.get("UserUrl").toString() : "";
        } catch (Exception e) {
            Log.i("TAG",e.getMessage());
        }
        // initView must run before initListener, which attaches listeners to the buttons that
        // initView looks up.
        initView();
        initListener();
    }
}
