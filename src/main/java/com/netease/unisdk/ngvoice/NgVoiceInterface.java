/*
 * Declares the voice operations: permission handling, recording to a file path, amplitude polling,
 * upload, download, playback, cache clearing and translation by URL. Recording is stopped or
 * cancelled separately from being started.
 */
package com.netease.unisdk.ngvoice;

public interface NgVoiceInterface {
    boolean hasPermissions();
    void requestPermissions();
    /**
     * Takes the same arguments as Android's permission-result callback, so an activity can pass
     * its results straight through.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void ntStartRecord(String file_path);
    void ntStopRecord();
    void ntCancelRecord();
    float ntGetVoiceAmplitude();
    void ntUploadVoiceFile(String filePath);
    /**
     * @param url      下载链接
     * @param filePath 本地存储地址
     */
    void ntDownloadVoiceFile(String url, String filePath);
    void ntStartPlayback(String filePath);
    void ntStopPlayback();
    /**
     * 清除本地语音缓存文件
     *
     * @param size 当缓存大小与剩余空间相等时，删除一些文件，保证尽量保持size的大小
     */
    void ntClearVoiceCache(long size);
    void ntGetTranslation(String voiceUrl);
}
