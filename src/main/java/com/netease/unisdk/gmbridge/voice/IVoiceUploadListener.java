/*
 * Callback reporting an upload's outcome, with its local path, remote URL and timestamp.
 */
package com.netease.unisdk.gmbridge.voice;

public interface IVoiceUploadListener {
    public void onFinish(boolean uploadState, String file_path, String file_url, String timestamp);
}
