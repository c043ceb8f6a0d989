/*
 * Holds the mutable channel type that getDeepApi uses to choose its endpoint; it defaults to 4.
 */
package com.dranolix.gamesdk.constants;

public class ChannelConfig {
    /**
     * 当前渠道配置类型，取值见OUniConstants.CONFIG_TYPE_*
     */
    public static int channelType = 4;
}
