/*
 * Shows a support email address passed in the fragment arguments under KEY_EMAIL and lets the user
 * copy it to the clipboard. initFragment fills the view built from the orientation-specific layout
 * that getContentView returns. initData2 and initListener2 time how long the screen stayed open
 * and report that time in seconds to StatisticsManager.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;

/**
 * 联系客服-邮箱类型
 */
public class ContactServiceEmailFragment extends BaseFirstFragment {
    public static final String KEY_EMAIL = "email";

    /**
     * Holds the start timestamp in milliseconds until initListener2 overwrites it with the elapsed
     * time.
     */
    private long onLineTimes=0;

    @Override
    public void initData2() {
        onLineTimes=System.currentTimeMillis();
    }

    @Override
    public void initListener2() {
        // The elapsed time is reported only when resumed is set and it lies between loadingDelay
        // and 500000000 ms. If initData2 never stored a start time, the difference is the whole
        // epoch time in milliseconds, which fails the upper bound. Example: a start of 1000 and a
        // reading of 61000 gives 60000 ms, sent as "60".
        if (resumed) {
            onLineTimes = System.currentTimeMillis() - onLineTimes;
            if (onLineTimes < 500000000&&onLineTimes>loadingDelay) {
                if (getContext() != null) {
                    StatisticsManager.getInstance().showBehaviorDialog(getContext(), "6", onLineTimes/1000+"");
                }
            }
        }
    }

    @Override
    public View getContentView() {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email_land");
        }
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email");
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        // getArguments() must be non-null here; a missing key leaves the text empty, which the
        // copy handler below catches.
        String email = getArguments().getString(KEY_EMAIL);
        TextView tvEmail = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_email_text");
        TextView tvContent = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_email_hint");
        tvContent.setVisibility(View.GONE);
        tvEmail.setText(email);
        setTitleText("客服中心");
        ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_copy").
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only text counts as empty, so nothing is copied and a toast
                        // is shown instead; the clip itself takes the untrimmed text.
                        if (TextUtils.isEmpty(tvEmail.getText().toString().trim())) {
                            ToastUtils.show("(MixSDK)没有内容可复制");
                            return;
                        }
                        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData data = ClipData.newPlainText("copy email", tvEmail.getText().toString());
                        if (clip != null) {
                            clip.setPrimaryClip(data);
                        }
                        ToastUtils.show("(MixSDK)复制成功");
                    }
                });
    }
}
