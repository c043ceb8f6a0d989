/*
 * Shows a customer-service QR code image from a URL in the fragment arguments and lets the user
 * save a screenshot of the screen to the gallery. initView hands the URL to ImageLoader with a
 * listener that either shows the loaded image or falls back on failure. It also wires the save
 * button through a storage-permission request to saveScreenshot. initData2 and initListener2 time
 * how long the screen was open and report the seconds to StatisticsManager.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.widget.gif.GifView;

/**
 * 联系客服-二维码类型
 */
public class ContactServiceQrCodeFragment extends BaseFirstFragment {
    public static final String KEY_QR_CODE_URL = "qr_code_url";
    /**
     * Start timestamp in milliseconds, later overwritten by the elapsed time in initListener2.
     */
    private long onLineTimes=0;

    @Override
    public void initData2() {
        onLineTimes=System.currentTimeMillis();
    }

    @Override
    public void initListener2() {
        if (resumed) {
            onLineTimes = System.currentTimeMillis() - onLineTimes;
            // Only durations above loadingDelay and below 500000000 ms are reported; a start time
            // left at 0 yields the full epoch millisecond value, which fails the upper bound.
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
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image_land");
        }
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image");
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        final String qrCodeUrl = getArguments().getString(KEY_QR_CODE_URL);
        // With no URL the method stops before setting the title or the save listener, so the save
        // button then does nothing.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return;
        }
        TextView tvSave = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_save_photos");
        final GifView qrCodeView = (GifView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_image_qr_code");
        setTitleText("客服中心");
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(new ImageRequestListener() {
            @Override
            public boolean onLoadFailed(Drawable errorDrawable) {
                if (qrCodeUrl.startsWith("http") && qrCodeUrl.length() > 20) {
                    //加载失败，显示默认图片
                    qrCodeView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                } else {
                    qrCodeView.setVisibility(View.INVISIBLE);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(String resource, Bitmap bitmap) {
                // The loaded resource path is shown through the GifView, with the default drawable
                // as its fallback.
                qrCodeView.setGifImageByPath(resource, 1,ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                return true;
            }
        }, qrCodeUrl, qrCodeView,true,ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"),1);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A runtime permission request is needed only when both the device and the app's
                // target SDK are at API 23 or higher; older combinations save directly.
                if (Build.VERSION.SDK_INT >= 23 && getContext().getApplicationInfo().targetSdkVersion >= 23) {
                    PermissionHelper.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object data) {
                            // Only result code 1 leads to a save; any other result does nothing.
                            if (1 == resultCode) {
                                saveScreenshot();
                            }
                        }
                    });
                } else {
                    saveScreenshot();
                }
            }
        });
    }

    private void saveScreenshot() {
        // The screenshot covers mContentView, the whole fragment layout, not only the QR image.
        new GlobalScreenshotFloatView(getContext()).takeScreenshot(mContentView, new GlobalScreenshotFloatView.OverListener() {
            @Override
            public void onOver(boolean succeed) {
                if (succeed) {
                    ToastUtils.show("(MixSDK)已保存至相册");
                } else {
                    ToastUtils.show("(MixSDK)已保存至相册");
                }
            }
        }, false, false);
    }
}
