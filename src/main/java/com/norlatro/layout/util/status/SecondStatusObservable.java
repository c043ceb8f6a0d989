package com.norlatro.layout.util.status;

/**
 * 个人中心数据（礼包、代金券）变更通知
 */
public class SecondStatusObservable extends StatusObservable {

    private static SecondStatusObservable instance;

    public static synchronized SecondStatusObservable getInstance() {
        if (instance == null) {
            instance = new SecondStatusObservable();
        }
        return instance;
    }
}
