/*
 * Shows a small centred loading box with a frame animation and a hint line. The animation starts
 * when the views are set up in onCreate and stops in dismiss, and setMessage only takes effect
 * once that setup has run.
 */
package com.lanritra.basicprj.dialog2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.utils.DensityUtil;

/**
 * 加载中对话框，带动画和提示文字
 */
public class ProgressDialog extends BaseDialog {


    private View rootView;

    AnimationDrawable loadingAnim;

    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // Sets the inherited dialogContext that resource lookup and sizing read.
        dialogContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(dialogContext).inflateLayout("yl_dialog_loading");
        setContentView(rootView);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {

        messageView = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(
                rootView, "loading_tv_hint");
        ImageView mImageLoading = (ImageView) ResourceFinder
                .getInstance(dialogContext).findViewByName(rootView, "loading_img");

        // The loading image's background must be an AnimationDrawable from the layout, or this
        // cast throws ClassCastException.
        loadingAnim =
                (AnimationDrawable) mImageLoading.getBackground();
        loadingAnim.start();
    }

    @Override
    public void setMessage(CharSequence message) {
        // Calls made before onCreate are ignored, since messageView is only assigned in initViews.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessageRes(int resId) {
        // Unlike setMessage this has no null guard, so it must be called after onCreate.
        messageView.setText(resId);
    }

    @Override
    public void show() {

        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fixed size of 260 by 80 in density-independent units, converted to pixels for the
        // current screen.
        layoutParams.width = DensityUtil.dip2px(dialogContext, 260.0F);
        layoutParams.height = DensityUtil.dip2px(dialogContext, 80.0F);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
    }
}
