/*
 * A response wrapper whose data payload is an AllActionInfo, added to what ResultWrapper provides.
 */
package com.lanritra.basicprj.bean.response;

public class DataBean extends ResultWrapper {
    private AllActionInfo data;

    public AllActionInfo getData() {
        return data;
    }

    public void setData(AllActionInfo data) {
        this.data = data;
    }
}
