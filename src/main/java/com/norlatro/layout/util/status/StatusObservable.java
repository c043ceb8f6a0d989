package com.norlatro.layout.util.status;

import java.util.Observable;

/**
 * 资源包初始化状态通知（"success" / "fail"）
 */
public class StatusObservable extends Observable {

    private static StatusObservable instance;

    protected StatusObservable() {
    }

    public static synchronized StatusObservable getInstance() {
        if (instance == null) {
            instance = new StatusObservable();
        }
        return instance;
    }

    /** 通知所有观察者 */
    public void notifyStatus(String status) {
        setChanged();
        notifyObservers(status);
    }
}
