/*
 * Shows an update prompt with the release notes and, on the download button, fetches the release
 * APK into a file named after its MD5, then installs it when the download reports completion.
 * ApkDownloadTask reports through mRequestCallBack: progress messages only add to the shared byte
 * counters, while a one-second Timer posts to mHandler, which calls refreshProcess to turn those
 * counters into sizes and a speed. refreshProcess also switches the view between the download
 * button and the progress widgets. onCreate must finish before a download starts, since it builds
 * the local path and the callback.
 */
package com.dranolix.gamesdk.view.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.gamesdk.base.BaseDialog;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.download.ApkDownloadTask;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.utils.CheckUtil;
import com.dranolix.gamesdk.utils.FileUtil;
import com.dranolix.gamesdk.utils.OUniToastUtil;
import com.dranolix.gamesdk.utils.TelephoneUtil;
import com.dranolix.gamesdk.utils.Utils;
import com.raldanor.PUDApi;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataDialog extends BaseDialog{

    private View contentView;
    private TextView tvContent;
    private TextView tvDownLoad;
    private TextView tvReal;
    private TextView tvSum;
    private TextView tvSpeed;
    private ImageView imgLoading;

    private UpdataResponse mUpdataResponse;

    //apk下载地址
    private String localPath;
    private OUniRequestCallBack mRequestCallBack;

    //定义计时器
    private Timer timer;
    //秒大小
    private long secondSize;
    //下载大小
    private long downloadSize;
    //总大小
    private long sumSize;

    //等待时间
    private long waitTime = 2000;
    private long touchTime = 0;

    //更新进度条时Handler
    private Handler mHandler = new Handler() {
        // Timer ticks arrive on the Timer's background thread; posting a message here moves
        // refreshProcess onto the Looper of the thread that created this dialog, where the views
        // are updated.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshProcess(secondSize, downloadSize, sumSize);
        }
    };

    public UpdataDialog(Context context, UpdataResponse response) {
        super(context);
        this.mUpdataResponse = response;
    }

    /**
     * 获取apk下载地址
     */
    public static String getApkDownloadPath(Context mContext) {

        // Below Android 6 the shared external root is always used. From 6 up, the root is used
        // only when both storage permissions are granted and the device is below 10 or in legacy
        // mode. Otherwise Android 10+ non-legacy devices get the app's Documents files dir, and
        // older or legacy devices get the external cache if storage is mounted, else the internal
        // cache. Example: Android 11, not legacy, permissions granted gives
        // getExternalFilesDir(DOCUMENTS)/YD_APKDOWNLOAD_DIR.
        boolean isLegacy = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isLegacy = Environment.isExternalStorageLegacy();
            }
        } catch (Exception e) {
            isLegacy = false;
        }

        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断授权管理器是否获取SD卡写入权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy)) {
                //判断当前是否是android10及其以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy) {
                    //android10及其以上不允许直接在Environment.getExternalStorageDirectory()获取文件目录进行读写操作
                    return mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                            + File.separator + OUniConstants.YD_APKDOWNLOAD_DIR;
                }else{
                    //对SD卡进行读写判断
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        //返回SD卡路径 /storage/emulated/0/Android/data/%PACKAGENAME%/cache
                        return mContext.getExternalCacheDir().getPath() + File.separator + OUniConstants.YD_APKDOWNLOAD_DIR;
                    } else {
                        //返回内存卡路径 /data/data/<包名>/cache
                        return mContext.getCacheDir().getPath() + File.separator + OUniConstants.YD_APKDOWNLOAD_DIR;
                    }
                }
            }
        }
        //返回SD卡路径   /storage/emulated/0
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + OUniConstants.YD_APKDOWNLOAD_DIR;
    }

    /**
     * Must run before the first download, since starDownLoad hands mRequestCallBack to the task;
     * only onResponse does any work.
     */
    private void initCallBack(){
        mRequestCallBack = new OUniRequestCallBack() {
            @Override
            public void onPreExecute() {
                //无
            }

            @Override
            public void onResponse(int status, String result, Object object) {
                // Status 1 is progress, 2 is completion, 4 and 5 end with a message in result; any
                // other status is ignored.
                switch (status){
                    // When the file exists, refreshProcess(0, size, size) hits its finished
                    // branch, bringing the download button back, and the APK goes to
                    // PUDApi.installApk; the return skips the reset below. If the file is missing,
                    // control falls through to the reset instead.
                    case 2:
                        //安装触发条件
                        if (timer != null) {
                            timer.cancel();
                        }
                        File apkFile = new File(localPath);
                        if (apkFile.exists() && apkFile.isFile()) {
                            long size = FileUtil.getFileSizes(apkFile);
                            refreshProcess(0, size, size);
                            //安装
                            PUDApi.installApk(mContext,localPath);
                            return;
                        }
                        break;
                    // Both codes stop the ticks, show result as a toast and then reset the
                    // progress view.
                    case 4:
                    case 5:
                        //关闭计时器
                        if (timer != null) {
                            timer.cancel();
                        }
                        OUniToastUtil.showToast(result, mContext);
                        break;
                    // object is read as "delta&total": "8192&1048576" adds 8192 to both the
                    // per-second and running counters and sets the total to 1048576. Strings with
                    // any other part count are ignored. The return skips the reset, and the next
                    // timer tick redraws.
                    case 1:
                        //进度条
                        String resStr = (String) object;
                        String[] resArr = resStr.split("&");
                        if (resArr.length == 2){
                            secondSize = secondSize + Integer.parseInt(resArr[0]);
                            downloadSize = downloadSize + Integer.parseInt(resArr[0]);
                            sumSize = Integer.parseInt(resArr[1]);
                        }
                        return;
                    default:
                        return;
                }
                //恢复初始化状态
                refreshProcess(-1, -1, -1);
            }

            @Override
            public ResultWrapper doInBackground() {
                return null;
            }

            @Override
            public void onError(String response, ResultWrapper result) {
                //无
            }

            @Override
            public void onSuccess(String url, Object object) {
                //无
            }
        };
    }

    private void initListener(){

        tvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除本地旧文件
                File file = new File(localPath);
                // Any file left from an earlier attempt is deleted before the network checks, so a
                // new download does not start over a stale APK.
                if (file.exists()) {
                    file.delete();
                }
                //NetWork
                if (!CheckUtil.checkNetworkConnection(mContext)) {
                    OUniToastUtil.showToast("无网络，无法下载!",mContext);
                    return;
                }
                //WIFI
                if (!TelephoneUtil.isWifi(mContext)) {
                    // Off Wi-Fi, the download starts only if the user confirms in this alert;
                    // cancel just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("当前处于3G/4G/移动网络环境，是否下载？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            starDownLoad();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    starDownLoad();
                }
            }
        });

    }

    private void initView() {
        int tvContentId = mContext.getResources().getIdentifier("ouni_updata_content", "id", getContext().getPackageName());
        tvContent = contentView.findViewById(tvContentId);
        int tvDownLoadId = mContext.getResources().getIdentifier("ouni_updata_download", "id", getContext().getPackageName());
        tvDownLoad = contentView.findViewById(tvDownLoadId);
        int tvSpeedId = mContext.getResources().getIdentifier("ouni_updata_speed", "id", getContext().getPackageName());
        tvSpeed = contentView.findViewById(tvSpeedId);
        int tvRealId = mContext.getResources().getIdentifier("ouni_updata_real", "id", getContext().getPackageName());
        tvReal = contentView.findViewById(tvRealId);
        int tvSumId = mContext.getResources().getIdentifier("ouni_updata_sum", "id", getContext().getPackageName());
        tvSum = contentView.findViewById(tvSumId);
        int imgLoadingId = mContext.getResources().getIdentifier("ouni_updata_loading_img", "id", getContext().getPackageName());
        imgLoading = contentView.findViewById(imgLoadingId);

        tvContent.setText(mUpdataResponse.getReleaseVersionReadme());
    }

    private void starDownLoad() {
        // Counters are zeroed before the task starts so a retry does not add to the bytes from a
        // previous attempt.
        downloadSize = 0L;
        sumSize = 0L;
        secondSize = 0L;
        ApkDownloadTask download = new ApkDownloadTask(mContext, mUpdataResponse.getReleaseUrl(), localPath,
                mUpdataResponse.getReleaseMd5(), mRequestCallBack);
        // When Utils.hasHoneycomb() is true the task runs on the shared thread pool, so it is not
        // queued behind other AsyncTasks on the serial default executor.
        if (Utils.hasHoneycomb()) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download.execute();
        }

        // (0, 0, 0) passes neither the finished test nor the reset test, so it hides the download
        // button, starts the loading animation and, with a zero total, hides the size and speed
        // texts.
        refreshProcess(0, 0, 0);
        // Any earlier timer is cancelled first so two timers never post ticks at the same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms; because refreshProcess zeroes secondSize
        // after each display, the speed shown is roughly the bytes received in the last second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //发送空消息
                mHandler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = mContext.getResources().getIdentifier("ouni_updata_layout", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.setContentView(contentView);
        // A release MD5 value m yields <download dir>/m.apk, so the same release always maps to
        // the same file, which the download button deletes before refetching.
        localPath = getApkDownloadPath(mContext) + File.separator + mUpdataResponse.getReleaseMd5() + ".apk";
        //Init
        initCallBack();
        // initView must run before initListener, which attaches the click listener to tvDownLoad.
        initView();
        initListener();
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Stopping the timer ends the ticks once the dialog leaves the window; the download task
        // itself is not cancelled here.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 刷新进度条
     * @param second	下载1s后的大小 kb/s
     * @param downsize	现在下载的大小
     * @param sumsize	下载apk的总大小
     */
    public void refreshProcess(long second, long downsize, long sumsize) {
        // Three cases: equal positive sizes mean finished and restore the button, negative sizes
        // reset everything, and anything else shows progress. A tick that arrives after the last
        // byte also lands in the finished branch, since the running counter then equals the total.
        if (downsize == sumsize && downsize > 0) {
            //下载完成后进行初始化色值
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            tvDownLoad.setVisibility(View.VISIBLE);
            return;
        } else if (downsize < 0 && sumsize < 0) {
            // The reset clears the texts and zeroes secondSize and sumSize but leaves
            // downloadSize; starDownLoad zeroes that before the next run.
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            //提示初始化色值
            tvReal.setText("");
            tvSum.setText("");
            tvSpeed.setText("");
            secondSize = 0L;
            sumSize = 0L;
            //刷新页面
            tvDownLoad.setVisibility(View.VISIBLE);
            return;
        }

        //开始下载前不显示下载相关功能，下载按钮设置不显示
        tvDownLoad.setVisibility(View.GONE);
        //动画显示
        if (imgLoading.getVisibility() != View.VISIBLE) {
            // The animation starts only when the image was hidden, so later ticks do not restart
            // it; the image background must be an AnimationDrawable.
            imgLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imgLoading.getBackground()).start();
        }
        //正在下载时判断
        if (sumsize > 0) {
            // Example: downsize 5242880, sumsize 10485760, second 102400 give 5.00M/, 10.00M and
            // 100.00kb/s. Each divisor is a power of two, so the exact BigDecimal.divide always
            // terminates and does not throw.
            DecimalFormat df = new DecimalFormat("0.00");
            //下载的大小保留两位小数
            String tmpReal = df.format(new BigDecimal((double)downsize+"")
                    .divide(new BigDecimal(1024*1024+"")).doubleValue());
            //总大小保留两位小数
            String tmpSum = df.format(new BigDecimal((double)sumsize+"")
                    .divide(new BigDecimal(1024*1024+"")).doubleValue());
            //速度保留两位小数
            String tmpSpeed = df.format(new BigDecimal((double)second+"")
                    .divide(new BigDecimal(1024+"")).doubleValue());
            //给控件赋值
            tvReal.setText(tmpReal + "M/");
            tvSum.setText(tmpSum + "M");
            tvSpeed.setText(tmpSpeed + "kb/s");
            //色值显示
            tvReal.setVisibility(View.VISIBLE);
            tvSum.setVisibility(View.VISIBLE);
            tvSpeed.setVisibility(View.VISIBLE);
            //速度显示完后归0
            secondSize = 0L;
        } else {
            //提示初始化色值
            tvReal.setVisibility(View.GONE);
            // A zero total means no progress report has arrived yet, so only the animation is
            // shown.
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
        }
    }
}
