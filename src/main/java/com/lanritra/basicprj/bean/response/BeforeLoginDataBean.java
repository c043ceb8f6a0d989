/*
 * A response wrapper whose data payload is a BeforeLoginInfoBean, added to the fields inherited
 * from ResultWrapper.
 */
package com.lanritra.basicprj.bean.response;

public class BeforeLoginDataBean extends ResultWrapper {

    private BeforeLoginInfoBean data;

    public BeforeLoginInfoBean getData() {
        return data;
    }

    public void setData(BeforeLoginInfoBean data) {
        this.data = data;
    }
}
