package com.dranolix.gamesdk.model;

/**
 * assets/ouni_module.info 中的一个组件：类型（OUniConstants.TYPE_*）与实现类名
 */
public class PlugnConfig {
    private int type;
    private String plugnName;

    public int getType() {
        return type;
    }

    public String getPlugnName() {
        return plugnName;
    }
}
