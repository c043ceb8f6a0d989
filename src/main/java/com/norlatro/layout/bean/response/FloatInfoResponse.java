/*
 * Serializable holder for one main float-ball item plus a list of further items of the same type.
 * Both fields start as null and are only read or replaced through their getters and setters.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.FloatItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>请求最新浮点球接口返回json解析实体类</p>
 */

public class FloatInfoResponse implements Serializable {
    private FloatItemInfo floatBall;

    /**
     * Kept apart from floatBall, so an item here is not also the main one unless the data repeats
     * it.
     */
    private ArrayList<FloatItemInfo> floatBallAnother;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public void setFloatBall(FloatItemInfo floatBall) {
        this.floatBall = floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public void setFloatBallAnother(ArrayList<FloatItemInfo> floatBallAnother) {
        this.floatBallAnother = floatBallAnother;
    }

}
