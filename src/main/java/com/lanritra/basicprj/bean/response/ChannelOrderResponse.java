package com.lanritra.basicprj.bean.response;

import java.util.HashMap;

/**
 * 下单接口返回的渠道订单参数（channelOrder），各渠道字段不同，按键值保存
 */
public class ChannelOrderResponse extends HashMap<String, Object> {
}
