/*
 * Wraps a single int input setting, given through the only constructor and changeable later with
 * the setter.
 */
package com.norlatro.layout.bean;

public class InputSettingInfo {

    public InputSettingInfo(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    /**
     * This initializer runs before the constructor body, which then overwrites it with the
     * argument, so the 0 never survives construction; e.g. new InputSettingInfo(2) holds 2.
     */
    private int currentInputSetting = 0;

    public int getCurrentInputSetting() {
        return currentInputSetting;
    }

    public void setCurrentInputSetting(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    @Override
    public String toString() {
        return "InputSettingInfo{" +
                "currentInputSetting=" + currentInputSetting +
                '}';
    }
}
