package com.norlatro.layout.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 其他常量
 */
public class MiscConstants {

    /** 角色上报需限制频率（60秒）的投放渠道 */
    public static final List<String> ALLOWED_CHANNELS = Arrays.asList("shuowan");
}
