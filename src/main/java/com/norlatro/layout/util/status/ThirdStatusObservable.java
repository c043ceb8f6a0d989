package com.norlatro.layout.util.status;

/**
 * 客服中心数据加载完成通知
 */
public class ThirdStatusObservable extends StatusObservable {

    private static ThirdStatusObservable instance;

    public static synchronized ThirdStatusObservable getInstance() {
        if (instance == null) {
            instance = new ThirdStatusObservable();
        }
        return instance;
    }
}
