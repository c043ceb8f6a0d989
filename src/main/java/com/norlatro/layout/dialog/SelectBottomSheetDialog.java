package com.norlatro.layout.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raldanor.Constants;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.selectfile.SelectFileCallback;
import com.raldanor.selectfile.SelectFileUtil;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.io.File;

/**
 * 底部弹出的图片来源选择：拍照、从相册选择、取消
 */
public class SelectBottomSheetDialog extends BaseDialog {

    /**
     * 选择图片的结果
     */
    public interface SelectPhoto {
        void succeed(String path, Uri uri);

        void failure(int code, String reason);

        void cancel();
    }

    private final boolean isSave;
    private final SelectPhoto selectPhoto;
    private final boolean ifPhoto;

    /**
     * @param isSave      拍照的照片是否保存到系统相册目录（否则存到应用缓存目录）
     * @param selectPhoto 结果回调
     */
    public SelectBottomSheetDialog(Context context, boolean isSave, SelectPhoto selectPhoto) {
        this(context, isSave, selectPhoto, true);
    }

    /**
     * @param ifPhoto 是否提供“拍照”，否则只能从相册选择
     */
    public SelectBottomSheetDialog(Context context, boolean isSave, SelectPhoto selectPhoto, boolean ifPhoto) {
        super(context);
        this.isSave = isSave;
        this.selectPhoto = selectPhoto;
        this.ifPhoto = ifPhoto;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (SelectBottomSheetDialog.this.selectPhoto != null) {
                    SelectBottomSheetDialog.this.selectPhoto.cancel();
                }
            }
        });
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_select");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void initViews() {
        View camera = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photograph");
        View album = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photos");
        View cancel = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_cancel");
        camera.setVisibility(ifPhoto ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissBottomSheetDialog();
                new SelectFileUtil((Activity) mContext).openCamera(photoFile()).setSelectPhoto(resultCallback());
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissBottomSheetDialog();
                new SelectFileUtil((Activity) mContext).openPhoto().setSelectPhoto(resultCallback());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * 拍照保存的文件
     */
    private File photoFile() {
        File dir;
        if (isSave) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            File cache = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
            dir = new File(cache, Constants.LOG_PIC_PATH);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private SelectFileCallback resultCallback() {
        return new SelectFileCallback() {
            @Override
            public void succeed(String path, Uri uri) {
                if (selectPhoto != null) {
                    selectPhoto.succeed(path, uri);
                }
            }

            @Override
            public void failure(int errorCode, String errorDescription) {
                if (selectPhoto != null) {
                    selectPhoto.failure(errorCode, errorDescription);
                }
            }
        };
    }
}
