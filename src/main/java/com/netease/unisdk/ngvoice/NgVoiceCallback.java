package com.netease.unisdk.ngvoice;

/**
 * One callback per voice operation. Success is reported through isOK, except in onTranslateFinish,
 * where an empty error means success.
 */
public interface NgVoiceCallback {
    /**
     * As interface fields these are implicitly public static final; compare them with equals, not
     * ==.
     */
    static final String ERROR_NO_ENOUGH_SPACE = "no_enough_space";  //录音时空间不足
    static final String ERROR_CREATE_FILE_ERROR = "create_file_error"; //创建文件出错
    static final String ERROR_EXCEPTION = "exception";  //上报异常

    /**
     * 请求录音权限的回调
     */
    void onRequestPermissions(boolean isOK);

    /**
     * 录音结束的回调
     *
     * @param filepath 如果isOK为false，filepath也是空的
     * @param error    错误类型，一般都是空间不足
     */
    void onRecordFinish(boolean isOK, String filepath, float duration, String error);

    //播放语音的回调
    void onPlaybackFinish(boolean isOK);

    /**
     * 上传语音文件的回调
     *
     * @param fileUrl 如果isOK为false,fileUrl也是空的
     * @param error   如果isOK为false,错误原因
     */
    void onUploadFinish(boolean isOK, String fileUrl, String error);

    /**
     * 下载语音的回调
     *
     * @param filepath 如果isOK为false，filepath也是空的
     * @param error    如果isOK为false,错误原因
     */
    void onDownloadFinish(boolean isOK, String filepath, String error);

    /**
     * 翻译语音的回调
     *
     * @param error       如果是空的，说明没错
     *                    错误回调一般是下载/上传失败，以及解析失败，另外，语速过快，等徐也会表现出没有translation
     */
    void onTranslateFinish(String translation, String error);
}
