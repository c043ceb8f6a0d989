package com.norlatro.layout.callback;

import android.content.Intent;

/**
 * 网页选择图片的页面结果回调
 */
public interface WebPicSelectCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
