/*
 * Keeps one shared instance that holds at most one of each of two online-time upload requests: the
 * session variant sends a key and a value, the plain variant a key only. Each call cancels any
 * earlier request of the same kind, then creates a new request from the given context and starts
 * it.
 */
package com.norlatro.layout.dialogmanager;

import android.content.Context;

import com.norlatro.layout.request.OnlineTimeUploadRequest;
import com.norlatro.layout.request.OnlineTimeUploadWithSessionRequest;

public class StatisticsManager {
    private static StatisticsManager instance;
    /**
     * Package-private slots; each stays null until its show method first runs.
     */
    OnlineTimeUploadWithSessionRequest behaviorDialog;
    OnlineTimeUploadRequest behaviorPopup;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    private StatisticsManager (){
    }

    /**
     * The previous session upload is cancelled and dropped before the new one is created, so only
     * the newest one is held.
     */
    public void showBehaviorDialog(Context context , String key , String value){
        if(behaviorDialog != null){
            behaviorDialog.cancelRequest();
            behaviorDialog = null;
        }
        behaviorDialog = new OnlineTimeUploadWithSessionRequest(context);
        behaviorDialog.uploadOnlineTime(key , value);
    }

    public void showBehaviorPopup(Context context , String key){
        if(behaviorPopup != null){
            behaviorPopup.cancelRequest();
            behaviorPopup = null;
        }
        behaviorPopup = new OnlineTimeUploadRequest(context);
        behaviorPopup.uploadOnlineTime(key);
    }

}
