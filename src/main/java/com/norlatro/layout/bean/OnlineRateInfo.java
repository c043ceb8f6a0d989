package com.norlatro.layout.bean;

/**
 * 上线行为上报（REPORT_BEHAVIOR_LOGIN）返回的数据，调用方不读取其内容
 */
public class OnlineRateInfo {
}
