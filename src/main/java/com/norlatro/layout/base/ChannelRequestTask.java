/*
 * Request task that returns "1" as its success state to BaseRequestTask and otherwise adds nothing
 * to it.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class ChannelRequestTask extends BaseRequestTask {
    public ChannelRequestTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getSuccessState() {
        return "1";
    }
}
