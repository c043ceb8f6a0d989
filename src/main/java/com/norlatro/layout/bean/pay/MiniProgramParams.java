package com.norlatro.layout.bean.pay;

import com.raldanor.net28.http.NameValuePair;
import java.util.ArrayList;

/**
 * 微信小程序支付的参数
 */
public class MiniProgramParams {

    private ArrayList<NameValuePair> params;

    public ArrayList<NameValuePair> getParams() {
        return params;
    }

    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
    }
}
