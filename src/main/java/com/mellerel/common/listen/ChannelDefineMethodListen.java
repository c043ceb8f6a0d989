/*
 * Result callback for channel-defined methods, whose success result is a JSON string; each action
 * key is the interface's class name plus a suffix.
 */
package com.mellerel.common.listen;

public interface ChannelDefineMethodListen extends LinkNetworkDefeat {
    String TAG = ChannelDefineMethodListen.class.getName();
    String ACTION_SUCCESS = TAG + "_success";
    String ACTION_DEFEAT = TAG + "_defeat";


    void executeSuccess(String json);
}
