package com.norlatro.layout.callback.function;

import com.norlatro.layout.bean.PayVoucher;

/**
 * 代金券选择结果回调（null 表示不使用代金券）
 */
public interface SelectVoucherCallBack {

    void onSelectDataResult(PayVoucher voucher);
}
