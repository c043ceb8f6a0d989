package com.taltevia.photoalbum_camera.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.raldanor.Constants;
import com.taltevia.photoalbum_camera.common.StatisticsParams;
import com.taltevia.photoalbum_camera.manager.MyActivityManager;

import java.io.File;

/**
 * 描述：插件拍照。调用系统相机拍一张照片，成功后以 RESULT_CODE_FROM_CAMERA 返回照片路径（EXTRA_RESULT_ITEMS）
 */
public class Camera2$PortPluginActivity extends Activity {

    private static final String KEY_PHOTO_PATH = "photo_path";
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().putActivity(getClass().getName(), this);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            mPhotoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
            return;
        }
        File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File folder = new File(cacheDir, Constants.LOG_PIC_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mPhotoFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".pacfileprovider", mPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            intent = null;
        }
        if (intent == null || intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, StatisticsParams.REQUEST_CODE_TO_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(KEY_PHOTO_PATH, mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != StatisticsParams.REQUEST_CODE_TO_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.length() > 0) {
            Intent result = new Intent();
            result.putExtra(StatisticsParams.EXTRA_RESULT_ITEMS, mPhotoFile.getAbsolutePath());
            setResult(StatisticsParams.RESULT_CODE_FROM_CAMERA, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.getInstance().removeActivity(getClass().getName());
    }
}
