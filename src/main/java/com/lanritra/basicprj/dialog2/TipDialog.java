/*
 * Shows a two-button prompt on the shared hint layout, whose title and content the caller fills
 * in. It cannot be cancelled by back or an outside touch and never dismisses itself, so the caller
 * closes it when the callback reports 3 for the no button or 1 for the yes button. setTitle and
 * setContent reach views created in onCreate and so need the dialog shown first.
 */
package com.lanritra.basicprj.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.utils.DensityUtil;
import com.lanritra.basicprj.utils.LogUtil;

/**
 * 提示
 */
public class TipDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private TextView yesButton;
    private TextView noButton;
    private TextView titleView;
    private TextView contentView;

    /**
     * Set after construction through setCallback; while it is null both buttons do nothing.
     */
    private ActionCallBack callback;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(dialogContext).inflateLayout("ylcsdk_dialog_hint");
        setContentView(rootView);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        titleView = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "tv_title");

        contentView = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "tv_content");

        noButton = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "tv_no");

        yesButton = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "tv_yes");

        noButton.setOnClickListener(this);

        yesButton.setOnClickListener(this);
    }


    public void setCallback(ActionCallBack mCallBack) {
        callback = mCallBack;
    }

    public void setTitle(String title) {
        // A null title leaves the layout's text in place; titleView is null before onCreate, so
        // calling this earlier throws NullPointerException.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        LogUtil.i("dialog content:"+content);
        // Same rule as setTitle: null keeps the layout text, and the view exists only after
        // onCreate.
        if (content != null) {
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == noButton && callback != null) {
            callback.onActionResult(3, "");
        } else if (v == yesButton && callback != null) {
            callback.onActionResult(1, "");
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = DensityUtil.getScreenWidth(dialogContext);
        int height = DensityUtil.getScreenHeight(dialogContext);
        // Half the width in landscape and eight tenths in portrait, with height wrapped to
        // content; a 1280 px wide landscape screen gives 640 px, a 720 px wide portrait screen
        // gives 576 px.
        if (width > height) {
            // 横屏
            lp.width = DensityUtil.getScreenWidth(dialogContext) * 5 / 10;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = DensityUtil.getScreenWidth(dialogContext) * 8 / 10;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        this.getWindow().setAttributes(lp);
    }
}
