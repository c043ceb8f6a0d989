package com.raldanor.selectfile;

import android.net.Uri;

/**
 * 选择文件 / 拍照的结果
 */
public interface SelectFileCallback {

    void succeed(String path, Uri uri);

    void failure(int errorCode, String errorDescription);
}
