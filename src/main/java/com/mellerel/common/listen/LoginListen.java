package com.mellerel.common.listen;

public interface LoginListen {
    String TAG = LoginListen.class.getName();
    String ACTION_SUCCESS = TAG + "_success";
    String ACTION_DEFEAT = TAG + "_defeat";


    void success(String json);

    void defeat(String json);

}
