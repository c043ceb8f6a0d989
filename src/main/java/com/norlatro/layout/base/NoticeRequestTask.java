/*
 * Request task that returns "0" as its success state to BaseRequestTask and otherwise adds nothing
 * to it.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class NoticeRequestTask extends BaseRequestTask {
    public NoticeRequestTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getSuccessState() {
        return "0";
    }
}
