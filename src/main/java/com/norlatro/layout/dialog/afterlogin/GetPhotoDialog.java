/*
 * Shows a chooser anchored at the bottom-start of the screen with three options: take a photo,
 * pick from the album, or cancel. The first two forward the choice to the SelectPhoto listener
 * given at construction, and every option then asks DialogManager to dismiss the photo pick
 * dialog. onStart sizes the window to a share of the screen width that depends on the configured
 * orientation.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.DensityUtils;

/**
 * 获取照片类型
 */
public class GetPhotoDialog extends BaseDialog {

    public static final String CUSTOM_CAMERA_KEY = "to_custom_camera";
    /**
     * May be null; both click handlers check it before calling and still dismiss.
     */
    private final SelectPhoto photoSelectListener;

    public GetPhotoDialog(Context context, SelectPhoto photoSelectListener) {
        super(context);

        this.photoSelectListener = photoSelectListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_select");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        // Sizing is skipped when no window is available, leaving the layout's own size.
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            //创建位置在左下方
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Integer math multiplies before dividing: a screen 1920 px wide gives 1920*3/4 = 1440
            // in landscape, and 1080 px gives 1080*5/6 = 900 otherwise.
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                layoutParams.width = DensityUtils.getScreenWidth(mContext) * 3 / 4;
            } else {
                layoutParams.width = DensityUtils.getScreenWidth(mContext) * 5 / 6;
            }
            dialogWindow.setAttributes(layoutParams);
        }

    }

    @Override
    public void initViews() {
        TextView photograph = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photograph");
        TextView photos = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photos");
        TextView cancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_cancel");
        bindClickListeners(photograph, photos, cancel);
    }

    private void bindClickListeners(TextView photograph, TextView photos, TextView cancel) {
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (photoSelectListener != null) {
                    // The listener is told before the dismiss request, so it runs while the dialog
                    // is still showing.
                    photoSelectListener.openCamera();
                }

                DialogManager.getInstance().dismissPhotoPickDialog();
            }
        });
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (photoSelectListener != null) {
                    photoSelectListener.openPhotoAlbum();
                }
                DialogManager.getInstance().dismissPhotoPickDialog();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPhotoPickDialog();
            }
        });

    }


    /**
     * Implemented by the caller to react to the chosen photo source.
     */
    public interface SelectPhoto {

        void openCamera();

        void openPhotoAlbum();
    }
}
