package com.lanritra.basicprj.base;

import android.content.Context;

/**
 * 接口请求控制类的基类，持有发起请求的上下文
 */
public class BaseControl {

    protected Context context;

    public BaseControl(Context context) {
        this.context = context;
    }
}
