package com.raldanor.selectfile;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 选择文件：new SelectFileUtil(activity).selectFile().setSelectPhoto(callback)
 * 通过附加在 Activity 上的 SelectFileFragment 打开文件选择并取回结果
 */
public class SelectFileUtil {

    private static final String FRAGMENT_TAG = "SelectFileFragment";
    private final SelectFileFragment mFragment;

    public SelectFileUtil(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        SelectFileFragment fragment = (SelectFileFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SelectFileFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        mFragment = fragment;
    }

    /**
     * 打开文件选择（在本次调用链设置回调之后执行）
     */
    public SelectFileUtil selectFile() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFragment.selectFile();
            }
        });
        return this;
    }

    /**
     * 拍照，照片存入 file（在本次调用链设置回调之后执行）
     */
    public SelectFileUtil openCamera(File file) {
        mFragment.setFile(file);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFragment.openCamera();
            }
        });
        return this;
    }

    /**
     * 从相册选择图片（在本次调用链设置回调之后执行）
     */
    public SelectFileUtil openPhoto() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFragment.openPhoto();
            }
        });
        return this;
    }

    /**
     * 设置选择结果的回调
     */
    public void setSelectPhoto(SelectFileCallback callback) {
        mFragment.setSelectFileCallback(callback);
    }
}
