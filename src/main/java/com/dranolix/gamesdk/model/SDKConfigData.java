package com.dranolix.gamesdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * assets/ouni_config.info 的配置项（键见 OUniConstants.*_KEY）
 */
public class SDKConfigData {
    private Map<String, String> configs = new HashMap<>();

    public void setConfigs(Map<String, String> configs) {
        if (configs != null) {
            this.configs = configs;
        }
    }

    public String getConfig(String key) {
        return configs.get(key);
    }
}
