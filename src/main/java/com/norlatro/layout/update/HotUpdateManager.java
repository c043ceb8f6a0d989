/*
 * Asks the server whether a newer patch exists for an app id and channel, then either downloads it
 * silently or shows a dialog that lets the user start the download. The manager is its own request
 * callback: checkUpdate and checkUpdateManually fill the shared fields (callback, ids, mode flags,
 * a fresh BundleInfo) before the task runs, and the response handlers read them. Download results
 * arrive as messages on mHandler. On success the patch state, path and version are saved and the
 * dex file is installed; finishUpdate then reports to the caller or, for a mandatory update, ends
 * the process after a delay.
 */
package com.norlatro.layout.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.raldanor.fixcore.DroidFix;
import com.raldanor.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.hotupdata.MixFixContants;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.BundleInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.download.PatchDownloadTask;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.io.File;
import java.lang.reflect.Type;

public class HotUpdateManager extends BaseControl implements RequestCallBack {

    private ApiRequestTask task;
    private String appId;
    private String channel;
    /**
     * True only after checkUpdateManually; it turns on the loading dialog, the status toasts and
     * the version callback.
     */
    private boolean manualCheck;
    private ActionCallBack callback;
    /**
     * Taken from the server reply; when true, finishUpdate exits the app instead of reporting
     * back.
     */
    private boolean forceUpdate;
    /**
     * Latest patch version from the reply, handed to the callback after a successful manual
     * update.
     */
    private String lastVersion;
    /**
     * Download target built from the reply; replaced by each check call and read by mHandler when
     * the download ends.
     */
    private BundleInfo bundleInfo;
    /**
     * With mode 1 a non-mandatory update downloads silently; checkUpdateManually sets 2, and any
     * value other than 1 always leads to the dialog.
     */
    private int mFrom;// 2 表示 用户手动更新

    public HotUpdateManager(Context context) {
        super(context);
    }

    /**
     * Automatic check: the caller picks the mode, and no loading dialog or no-update toast is
     * shown.
     */
    public void checkUpdate(ActionCallBack callback, String appId, String channel, int from) {
        this.mFrom = from;
        this.callback = callback;
        this.appId = appId;
        this.channel = channel;
        // A fresh BundleInfo per check keeps values from an earlier reply out of this one.
        this.bundleInfo = new BundleInfo();
        manualCheck = false;
        cancelRequest();
        task = new ApiRequestTask(mContext, this);
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void checkUpdateManually(ActionCallBack callback, String appId, String channel) {
        this.callback = callback;
        this.appId = appId;
        this.channel = channel;
        this.bundleInfo = new BundleInfo();
        // Mode 2 rules out the silent path, so a manual check that finds a patch always shows the
        // update dialog.
        mFrom = 2;
        manualCheck = true;
        cancelRequest();
        task = new ApiRequestTask(mContext, this);

        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onPreExecute() {
        // Only a manual check shows the loading dialog; handleResponse and onError dismiss it in
        // either case.
        if (manualCheck) {
            DialogManager.getInstance().showLoadingDialog(mContext, "加载中...");
        }
    }

    @Override
    public ResultWrapper<HotUpdataResponse> doInBackground() throws RequestException {
        Type listType = new TypeToken<ResultWrapper<HotUpdataResponse>>() {
        }.getType();
        try {
            ResultWrapper<HotUpdataResponse> resultWrapper = ServerApi.checkHotUpdate(listType, appId, channel);
            return resultWrapper;
        } catch (Exception e) {
            // Any exception becomes a RequestException with a fixed message, and the cause is
            // dropped.
            throw new RequestException("获取热更信息失败，请稍后重试！");
        }
    }

    @Override
    public void onSuccess(String msg, Object response) {
        handleResponse(msg, (HotUpdataResponse) response);
    }

    public void handleResponse(String msg, HotUpdataResponse response) {

        // Dismissed first so no exit path below leaves a loading dialog open; in the automatic
        // case none was shown, and the call is still made.
        DialogManager.getInstance().dismissLoadingDialog();

        // A missing reply or missing state reports 2 with a null message.
        if (response == null || response.getUpdataState() == null) {
            callback.onActionResult(2, null);//接口错误
            return;
        }

        // The state is a numeric string; for example "0" means no patch, reported as 3 with the
        // server message, and a manual check also toasts that message or a default text.
        if (Integer.parseInt(response.getUpdataState()) == 0) {//不需要升级
            if (manualCheck) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)当前无需更新");
                } else {
                    ToastUtils.show(msg);
                }
            }
            callback.onActionResult(3, msg);//不需要升级
            return;
        }

        // 赋值下载对象
        this.lastVersion = response.getLastUsdkver();

        bundleInfo.setUpdataState(response.getUpdataState());
        bundleInfo.setSdkVersion(response.getLastUsdkver());
        bundleInfo.setDownLoadUrl(response.getDownloadUrl());
        bundleInfo.setMd5(response.getMd5());
        // Builds <files dir>/<fix dir constant>/<version>, so each patch version gets its own
        // directory.
        String dexDir = mContext.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator
                + MixFixContants.YD_FIX_DIR
                + File.separator
                + response.getLastUsdkver();
        File file = new File(dexDir);
        // An existing directory for the same version is deleted before the download is pointed at
        // that path.
        if (file.exists() && file.isDirectory()) {
            file.delete();
        }
        bundleInfo.setPath(dexDir);
        // Only a value of exactly 1 marks the update as mandatory.
        forceUpdate = response.getMandatoryUpdate() == 1;

        // Example: an automatic check with mode 1 and a non-mandatory reply downloads with no
        // dialog; a mandatory reply, or mode 2, shows the dialog instead.
        if (mFrom == 1 && !forceUpdate) {// 静默下载
            // Uses the context from MixSDK.getContext() rather than mContext, unlike the dialog
            // path below.
            PatchDownloadTask patchDownloadTask = new PatchDownloadTask(MixSDK.getContext(), bundleInfo, mHandler);

            if (KeyboardUtils.supportsThreadPoolExecutor()) {
                patchDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                patchDownloadTask.execute();
            }

        } else {// 显示热更新弹窗

            // The first listener is the skip choice, which closes the dialog and reports 3; the
            // second switches the dialog to its loading view and starts the download.
            DialogManager.getInstance().showHotUpdateDialog(mContext, response, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismissHotUpdateDialog();
                    callback.onActionResult(3, null);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showHotUpdateLoading();

                    PatchDownloadTask patchDownloadTask = new PatchDownloadTask(mContext, bundleInfo, mHandler);

                    if (KeyboardUtils.supportsThreadPoolExecutor()) {
                        patchDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        patchDownloadTask.execute();
                    }
                }
            });
        }

    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * this manager, and every message, including the dialog and toast work, is handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:// 下载完成
                    // 记录更热更状态
                    FixSharedPreferences.getInstance(mContext).saveKey("patch_path_updata_status", bundleInfo.getUpdataState());
                    // 记录当前补丁文件路径
                    FixSharedPreferences.getInstance(mContext).saveKey("patch_path_now", bundleInfo.getPath());
                    // 记录当前sdk版本
                    FixSharedPreferences.getInstance(mContext).saveKey("patch_version_sdk_updata", bundleInfo.getSdkVersion());

                    // 加载补丁文件
                    File patchFile = new File(bundleInfo.getPath() + File.separator + "MixFixPatch.dex");
                    // The patch file is MixFixPatch.dex inside the saved path; the state, path and
                    // version are recorded before it is installed.
                    DroidFix.installPatch(mContext, patchFile);

                    finishUpdate(1);
                    break;
                // Cases 4 and 5 are handled the same way, as a failed update.
                case 4://下载失败
                    finishUpdate(0);

                    break;

                case 5:
                    finishUpdate(0);

                    break;

                // 热更新后统一推出 游戏
                case 6:

                    // finishUpdate posts message 6 three seconds after a mandatory update ends;
                    // handling it ends the process.
                    exitApp();

                    break;
            }
        }
    };

    // 完成更新时 执行的逻辑
    private void finishUpdate(int reason) {

        // Closes the dialog for every result, including the silent path, where none was opened.
        DialogManager.getInstance().dismissHotUpdateDialog();

        // A mandatory update ends the same way on success or failure: a toast, then message 6
        // after 3000 ms, and no callback at all.
        if (forceUpdate) {
            if (reason==1) {
                // 弹出提示框 说明热更新进行
                ToastUtils.show("(MixSDK)系统资源更新完毕，重启后生效，即将退出游戏");
                mHandler.sendEmptyMessageDelayed(6, 3000);
            } else if (reason==0) {
                ToastUtils.show("(MixSDK)系统资源更新失败，重启后重新更新，即将退出游戏");
                mHandler.sendEmptyMessageDelayed(6, 3000);
            }
            return;
        }

        // Worked case: a manual check that succeeds with a known version reports 1 with that
        // version, then falls through to report 3 below, so the caller gets two callbacks.
        if (manualCheck) {
            if (reason==1) {
                if (null != lastVersion) {// 版本信息刷新
                    callback.onActionResult(1, lastVersion);
                }
                // 弹出提示框 说明热更新是下载
                ToastUtils.show("(MixSDK)系统资源更新完毕，重启后生效");
            } else if (reason==0) {
                ToastUtils.show("(MixSDK)系统资源下载失败，重启后将继续更新操作");
            }

        }

        // Every non-mandatory ending reports 3, after any manual-only result above.
        callback.onActionResult(3, null);

    }

    private void exitApp() {

        // 杀死 应用程序 自身的进程
        ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Ends the package's background processes, then the current process; System.exit follows
        // as the last step.
        activityMgr.killBackgroundProcesses(mContext.getPackageName());
        // 杀死当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    @Override
    public void onError(String msg, ResultWrapper resp) {
        DialogManager.getInstance().dismissLoadingDialog();
        if (manualCheck) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show("(MixSDK)版本信息加载失败!");
            } else {
                ToastUtils.show(msg);
            }
        }
        // A failed request reports 0 with a null payload; the message appears only as a toast, and
        // only for a manual check.
        callback.onActionResult(0, null);
    }

    public void cancelRequest() {
        // Only an unfinished task is cancelled; with no task yet or a finished one nothing
        // happens.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
