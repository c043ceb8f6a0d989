/*
 * Mutable public settings for the voice module, which callers overwrite after construction.
 */
package com.netease.unisdk.ngvoice;

public class NgVoiceSettings {
    public int maxDuration;        //最长录音的长度
    public String host;             //语音的临时存储服务器
    public String url;  //发送translation请求的url路径
    public String tousers;          //媒体的私信接收者
    public String keep_type = "week";
    public String uid;
    public String useragent;        // useragent
    public NgVoiceSettings() {
        // The default maxDuration is 3 * 60 * 1000 = 180000; url, uid and useragent stay null
        // until set.
        maxDuration = 3 * 60 * 1000;
        host = "89";
        tousers = "_1_";
    }
}
