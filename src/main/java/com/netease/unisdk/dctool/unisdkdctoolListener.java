package com.netease.unisdk.dctool;

/**
 * 诊断工具回调：诊断结果上传后回传上传ID
 */
public interface unisdkdctoolListener {
    void onUploadID(String uploadId);
}
