/*
 * Holds one channel-defined call: the action name, its JSON parameter string and the listener that
 * receives the result. Every field has a setter, so a value built with the no-argument constructor
 * keeps all three fields null until they are set.
 */
package com.mellerel.common.bean;

import com.mellerel.common.listen.ChannelDefineMethodListen;

public class ChannelDefineMethodEvent {
    private String actionName;
    private String actionParamJson;
    /**
     * Receives the outcome for this action; it can stay null when the no-argument constructor is
     * used.
     */
    private ChannelDefineMethodListen listen;

    public ChannelDefineMethodEvent() {
    }

    public ChannelDefineMethodEvent(String actionName, String actionParamJson, ChannelDefineMethodListen listen) {
        this.actionName = actionName;
        this.actionParamJson = actionParamJson;
        this.listen = listen;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionParamJson() {
        return actionParamJson;
    }

    public void setActionParamJson(String actionParamJson) {
        this.actionParamJson = actionParamJson;
    }

    public ChannelDefineMethodListen getListen() {
        return listen;
    }

    public void setListen(ChannelDefineMethodListen listen) {
        this.listen = listen;
    }
}
