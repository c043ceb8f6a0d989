package com.norlatro.layout.callback;

import android.content.Intent;

/**
 * 更换头像（拍照/相册）的页面结果回调
 */
public interface ChangeHeadCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
