/*
 * Collects device diagnostics (network type, RAM, CPU model and frequency, device id) from Android
 * services and /proc and /sys files, and forwards network-diagnosis requests to a native library
 * loaded when the class is first initialized. Callers set fields on one shared parameter object
 * through the ntSet* methods, then call one of four start methods, each of which queues a clone of
 * that object and tries to drain the queue. Draining only begins once the library has loaded and
 * an 8-second timer has fired, so earlier requests wait in the queue. Each drained entry is pushed
 * field by field into native code before its diagnostic runs. Strings passed to OnToolCallback
 * reach the listener given at initialization, with consecutive repeats skipped.
 */
package com.netease.unisdk.dctool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏接入SDK 诊断工具
 */
public class unisdkdctool {
    /**
     * 初始化时传入的上下文与回调
     */
    private static Context unisdkdctoolCtx;
    /**
     * Receives upload ids from finishUploadID; it is assigned only together with the first
     * non-null context, so a listener passed alongside a null context is not kept.
     */
    private static unisdkdctoolListener dctoolListener = null;

    /**
     * 设置上下文 
     * ntInitConfigOfdctool(...) 
     * 只在首次传入时保存上下文与回调，上下文为null时打印提示log。
     * 
     * @param listener 设置监听回调
     */
    public static void ntInitConfigOfdctool(Context ctx, unisdkdctoolListener listener) {
        // Only the first call with a non-null context stores anything, and later calls keep the
        // original context and listener. A null context leaves the field null, so a later call can
        // still initialize. uploadID is cleared here so the first callback after initialization is
        // never filtered as a repeat.
        if (unisdkdctoolCtx == null) {
            unisdkdctoolCtx = ctx;
            dctoolListener = listener;
            uploadID = null;
            Log.d("DCTOOL", "ntInitConfigOfdctool AppContext :" + ctx + ".");
            Log.d("DCTOOL", "ntInitConfigOfdctool listener :" + listener + ".");
        }
        
        if (unisdkdctoolCtx == null) {
            Log.d("DCTOOL", "检查下初始化时传入的AppContext是否为null，一般是在调用时间过早导致AppContext为null导致的。这种情况可以忽略；或者调整下初始化的调用时机；或者增加判断，在AppContext为null的时候，不要调用诊断。");
        }
    }
    
    /**
     * 获取当前的网络类型 
     * ntGetNetworktype() 
     *      返回参数： String 网络类型   
     *      各个Type 映射，参见：
     *      https://developer.android.com/reference/android/telephony/TelephonyManager.html#NETWORK_TYPE_CDMA
     */
    public static String ntGetNetworktype() {
        
        // Stays "unknown" when there is no context, when there is no connected active network, or
        // when the type name is neither WIFI nor MOBILE.
        String network = "unknown";
        try {
            if (unisdkdctoolCtx == null) {
                Log.d("DCTOOL", "检查下初始化时传入的AppContext是否为null，一般是在调用时间过早导致AppContext为null导致的。这种情况可以忽略；或者调整下初始化的调用时机；或者增加判断，在AppContext为null的时候，不要调用诊断。");
                return network;
            }
            
            ConnectivityManager manager = (ConnectivityManager)unisdkdctoolCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnected())) {
                String type = networkInfo.getTypeName();
                if (type.equalsIgnoreCase("WIFI")) {
                    network = "wifi";
                } else if (type.equalsIgnoreCase("MOBILE")) {
                    // The subtype code picks the generation below; for example subtype 13 gives
                    // "4G" and subtype 8 gives "3G".
                    int ntcode = networkInfo.getSubtype();
                    String _strSubTypeName = networkInfo.getSubtypeName();
                    switch (ntcode) {

                    case 1: /*TelephonyManager.NETWORK_TYPE_GPRS*/
                    case 2: /*TelephonyManager.NETWORK_TYPE_EDGE*/
                    case 4: /*TelephonyManager.NETWORK_TYPE_CDMA*/
                    case 7: /*TelephonyManager.NETWORK_TYPE_1xRTT*/
                    case 11: /*TelephonyManager.NETWORK_TYPE_IDEN*/
                        network = "2G";
                        break;
                    case 3: /*TelephonyManager.NETWORK_TYPE_UMTS*/
                    case 6: /*TelephonyManager.NETWORK_TYPE_EVDO_A*/
                    case 8: /*TelephonyManager.NETWORK_TYPE_HSDPA*/
                    case 9: /*TelephonyManager.NETWORK_TYPE_HSUPA*/
                    case 10: /*TelephonyManager.NETWORK_TYPE_HSPA*/
                    case 5: /*TelephonyManager.NETWORK_TYPE_EVDO_0*/
                    case 12: /*TelephonyManager.NETWORK_TYPE_EVDO_B*/
                    case 15: /*TelephonyManager.NETWORK_TYPE_HSPAP*/
                    case 14: /* TelephonyManager.NETWORK_TYPE_EHRPD*/
                        network = "3G";
                        break;
                    case 13: /*NETWORK_TYPE_LTE*/
                        network = "4G";
                        break;
                    default:
                        // 未知子类型按名称归类为3G，否则直接使用子类型名称
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            network = "3G";
                        } else {
                            // Any other subtype name is returned unchanged, so callers can receive
                            // values beyond wifi, 2G, 3G, 4G and unknown.
                            network = _strSubTypeName;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        Log.d("DCTOOL", "Getting NETWORK_TYPE in java : " + network);
        
        return network; // for java calling.
    }
    
    /**
     * 获取当前设备的信息
     * ntGetDeviceInfo()
     * @inparam network_type  网络类型
     * @inparam mem_total  设备内存
     * @inparam mem_idle   设备可用内存
     * @inparam cpu_model  设备的cpu型号
     * @inparam cpu_clockspeed   设备的cpu频率
     * @inparam device_id    设备的UDID
     * @return String          拼接好的字符串格式
     */
    public static String ntGetDeviceInfo() {
        
        String deviceInfo = "unknown";
        try {
            // Each helper returns its own fallback, such as "unknown", "0" or "0.0", when its
            // source is unavailable, and the result is still formatted from those values.
            String network_type = ntGetNetworktype(); 
            String[] mem_ram = getRamMemory();
            String mem_total = mem_ram[0];
            String mem_idle  = mem_ram[1];
            String cpu_model = getCpuName();
            String cpu_clockspeed =  getCurCpuFreq();
            String device_id = getDeviceUDID();
            // The result is comma-separated quoted key/value pairs with no enclosing braces, e.g.
            // "network_type":"wifi","mem_total":"3072.0",... Values are inserted as-is by %s.
            deviceInfo = String.format("\"network_type\":\"%s\",\"mem_total\":\"%s\",\"mem_idle\":\"%s\",\"cpu_model\":\"%s\",\"cpu_clockspeed\":\"%s\",\"device_id\":\"%s\"",network_type,mem_total,mem_idle,cpu_model,cpu_clockspeed,device_id);
            Log.d("DCTOOL","Getting DeviceInfo in java : " + deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        return deviceInfo;
    }

    /**
     * Get the total RAM & available RAM in MB
     * getRamMemory()
     * @return String[]      the total RAM & available RAM
     */
    public static String[] getRamMemory() {
        // Both entries stay "0.0" when there is no context or when any step below throws.
        String[] ramInfo = {"0.0", "0.0"};
        
        try {
            if (unisdkdctoolCtx == null) {
                Log.d("DCTOOL", "检查下初始化时传入的AppContext是否为null，一般是在调用时间过早导致AppContext为null导致的。这种情况可以忽略；或者调整下初始化的调用时机；或者增加判断，在AppContext为null的时候，不要调用诊断。");
                return ramInfo;
            }
            ActivityManager am = (ActivityManager)unisdkdctoolCtx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Converts bytes to MB in two divisions. For example, a totalMem of 3221225472 bytes
            // becomes 3145728 KB, then 3072.0 MB.
            float kbTotalSize = mi.totalMem / 1024f;
            float mbTotalSize = kbTotalSize / 1024f;
            float kbAvailSize = mi.availMem / 1024f;
            float mbAvailSize = kbAvailSize / 1024f;

            // "%.1f" formats with the default locale, so the decimal separator follows the device
            // language.
            ramInfo[0] = String.format("%.1f", mbTotalSize);
            ramInfo[1] = String.format("%.1f", mbAvailSize);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        
        return ramInfo;
    }
    

    /**
     * Get the udid
     * getDeviceUDID()
     * @return String      device's UDID
     */
    public static String getDeviceUDID() {
        // Returned unchanged when there is no context, and also when either lookup below throws.
        String deviceId = "unknown_activity_Notcreate_or_Notset";
        if (unisdkdctoolCtx == null) {
            Log.d("DCTOOL", "检查下初始化时传入的AppContext是否为null，一般是在调用时间过早导致AppContext为null导致的。这种情况可以忽略；或者调整下初始化的调用时机；或者增加判断，在AppContext为null的时候，不要调用诊断。");
            return deviceId;
        }
    
        try {
            // An Activity context reads ANDROID_ID. Any other context, such as an Application,
            // uses TelephonyManager.getDeviceId instead, and any exception or error from it leaves
            // the default string.
            if (unisdkdctoolCtx instanceof Activity) {
                deviceId = Settings.Secure.getString(unisdkdctoolCtx.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tmanager = (TelephonyManager)unisdkdctoolCtx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tmanager.getDeviceId();
            }
        } catch (Exception | Error e) {

        }
        return deviceId;
    }

    /**
     * 逐行打印 /proc/cpuinfo 的内容
     * getCpuMemory()
     */
    public static void getCpuMemory() {

        // Logs every line of /proc/cpuinfo with a "---" prefix. An IOException ends the loop with
        // no log.
        String path = "/proc/cpuinfo";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("DCTOOL", "---" + line);
            }
        } catch (IOException e) {}
    }
        
    /**
     * 获取cpu的信息
     * getCpuInfo()
     * @return String[]  cpu型号 & 频率
     */
    public static String[] getCpuInfo() {

        // Index 0 is the CPU name and index 1 is the current frequency, both taken from the
        // helpers below with their fallbacks.
        String[] cpuInfo = {getCpuName(), getCurCpuFreq()+""};
        return cpuInfo;
        
    }

    /**
     * 获取cpu的型号
     * getCpuName()
     * @return String  cpu型号
     */
    public static String getCpuName() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                // Splits at the first colon followed by whitespace, with a limit of 2 so values
                // that contain ": " stay whole. For example, "model name\t: X" yields key "model
                // name" after trim and value "X". Lines without such a colon are skipped.
                String[] array = text.split(":\\s+", 2);
                if (array.length < 2) {
                    continue;
                }
                String key = array[0].trim();
                // The match is case-sensitive, so "processor : 0" lines are ignored. The first
                // matching key in file order wins.
                if (key.equals("Processor") || key.equals("model name") || key.equals("Hardware")) {
                    // Returning from inside the try still runs the finally block, which closes
                    // both readers.
                    return array[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no key matches or when reading fails.
        return "unknown";
    }

    /**
     * 获取cpu的频率
     * getCurCpuFreq()
     * @return String  cpu频率
     */
    public static String getCurCpuFreq() {
        // Stays "0" when the file is missing or cannot be read.
        String result = "0";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            // Only the first line is used, trimmed and returned as text without numeric
            // conversion.
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    

    /**
     * 获取cpu的空闲时间，读取 /sys/devices/system/cpu/cpu0/cpuidle/state0
     * 
     * getCpuIdle()
     * 
     * @return int cpu空闲时间
     */
    public static int getCpuIdle() {
        // Stays 0 when the path cannot be opened or read.
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpuidle/state0/");
            br = new BufferedReader(fr);
            String text = br.readLine();
            // The first line, trimmed, is parsed as an int.
            result = Integer.parseInt(text.trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Set by the static initializer just before loadLibrary is attempted. The timer task checks it
     * to confirm that a load was started.
     */
    private static boolean SDKloadedSuccessed=false;
    /**
     * Becomes true only when the 8-second timer fires. It gates queue draining and every direct
     * native call in this class.
     */
    private static boolean SDKloadedFirstSuccessed=false;
    
    /**
     * 当前正在设置的参数，以及待执行的诊断任务队列
     */
    private static unisdkdctoolparams dctoolparams = new unisdkdctoolparams();
    /**
     * New requests are inserted at index 0, so the oldest sits at the end. An entry is removed
     * only after its native run completes.
     */
    private static List<unisdkdctoolparams> dctoolparamsList = new ArrayList<unisdkdctoolparams>();
    
	static {
        Log.d("DCTOOL", "System loadLibrary with Thread, current thread="
                + Thread.currentThread().getId());   
        try {
            // Runs on the Timer's own thread 8000 ms after scheduling, marks the library usable,
            // and drains every request queued in the meantime.
            TimerTask task = new TimerTask() {

                @Override
                public void run() { // this method is called by the timer after 8 seconds
                     if(!SDKloadedFirstSuccessed)
                         return;
                     
                     SDKloadedSuccessed=true;
                     Log.d("DCTOOL","System loadLibrary, after 8s, Consider Successed, current thread="+ Thread.currentThread().getId());
                     ntStartDetect();
                }
            };
            Log.d("DCTOOL","System loadLibrary, have Runable, current thread="+ Thread.currentThread().getId());
            // The flag is set before loadLibrary runs, so a failed load still leaves it true. The
            // throw skips the schedule call, however, so SDKloadedSuccessed stays false and queued
            // requests never run.
            if(!SDKloadedFirstSuccessed){ // 避免重复加载 so文件库
                SDKloadedFirstSuccessed=true;
                // Throws UnsatisfiedLinkError when the library cannot be found or linked, which
                // the first catch below logs.
                System.loadLibrary("unisdkdctool");
                Log.d("DCTOOL","System loadLibrary, have DONE, current thread="+ Thread.currentThread().getId());
                // Reached only after a successful load. new Timer() starts a separate thread for
                // the task.
                new Timer().schedule(task, 8000); //8秒后视为加载完毕
                Log.d("DCTOOL","System loadLibrary, Timer Task scheduled, current thread="+ Thread.currentThread().getId());
            }
        
        }catch (UnsatisfiedLinkError unerr){
            
            Log.d("DCTOOL","System loadLibrary, UnsatisfiedLinkError="+ unerr.getLocalizedMessage());
            unerr.printStackTrace();
        } catch (Exception e) {
            Log.d("DCTOOL","System loadLibrary, Exception="+ e.getLocalizedMessage());
            SDKloadedSuccessed=false;
            e.printStackTrace();
        }catch (Error error){
            Log.d("DCTOOL","System loadLibrary, ERROR="+ error.getLocalizedMessage());
            SDKloadedSuccessed=false;
        }
    }

    /**
     * Called by each start method and by the timer task. Before loading completes it only logs the
     * queue size and returns.
     */
    private static void ntStartDetect() {
    try {
          Log.d("DCTOOL","ntStart() queue size ("+ dctoolparamsList.size() +"), current thread="+ Thread.currentThread().getId());
          if(!SDKloadedSuccessed) {
              return;
          }
      
          Log.d("DCTOOL","ntStart() after so loaded, current thread="+ Thread.currentThread().getId());
          int pSize = dctoolparamsList.size();
          // Walks from the last index down to 0, so the oldest entry runs first, and removing
          // entry i does not shift the lower indexes still to visit. For example, with queue [C,
          // B, A] where A is oldest, i=2 runs A, i=1 runs B and i=0 runs C.
          for (int i=pSize-1; i>=0;i--)
          {
              ntStartQueue(i); // 执行队列中的各个网络任务
          
              
          }
      } catch (Exception | Error e) {
      }
    }

    private static void ntStartQueue(int idex) {
        try {
            if (!SDKloadedSuccessed) {
                return;
            }
         
            // Guards against an index beyond the list, which can happen if the list has shrunk
            // since the caller read its size.
            if(idex>= dctoolparamsList.size()) {
                return;
            }
            Log.d("DCTOOL", "ntStart() with native and reset.");
            unisdkdctoolparams param = dctoolparamsList.get(idex); // 取出第 idex 项，执行完毕后再从队列移除
        
            // The native document is reset before each entry's fields and props are pushed, so
            // every entry is sent onto a fresh native state.
            ntResetDocumentwithNative();
            ntSetLogOpenwithNative(param.isLogopen());
            ntSetUseHttpswithNative(param.isUsehttps());
            ntSetSaURLwithNative(param.getSaurl());
            ntSetManualURL1withNative(param.getCustomize_host1());
            ntSetManualURL2withNative(param.getCustomize_host2());
            ntSetManualURL3withNative(param.getCustomize_host3());
            ntSetGroupIdwithNative(param.getGroupid());
            ntSetRegionURLwithNative(param.getRegionurl());
            ntSetUploadURLwithNative(param.getUploadurl());
            ntSetRegionwithNative(param.getRegion());
            ntSetProductwithNative(param.getProduct());
            ntSetOswithNative(param.getOs());
            ntSetOsVersionwithNative(param.getOsversion());
            ntSetMobileTypewithNative(param.getMobiletype());
            ntSetNetworkTypewithNative(param.getNetworktype());
            ntSetStartTypewithNative(param.getStarttype());
            ntSetUserNamewithNative(param.getUsername());
            ntSetUserIdwithNative(param.getUserid());
            ntSetDeviceIdwithNative(param.getDeviceid());
            ntSetChannelNamewithNative(param.getChannelname());
            ntSetChannelSDKInitialwithNative(param.isInitresult());
            ntSetChannelSDKSignInwithNative(param.isSigninresult());
            ntSetChannelSDKPaymentwithNative(param.isPayment());
            ntSetScenewithNative(param.getScene());
            ntSetServerNamewithNative(param.getServername());
            ntSetServerIPwithNative(param.getServerip());
            ntSetServerPortwithNative(param.getServerport());
            ntSetServerListURLwithNative(param.getServerlisturl());
            ntSetPatchURLwithNative(param.getPatchurl());
            ntSetPatchListURLwithNative(param.getPatchlisturl());
            // Custom props are pushed only when the map is non-null and non-empty.
            if (param.getProp() != null && param.getProp().size() > 0) {
                for (Map.Entry<String, String> entry : param.getProp().entrySet()) {
                    ntSetPropwithNative(entry.getKey(), entry.getValue());
                }
            }

            // The type chooses the action: 0 full start, 1 head, 2 ping, 3 trace. Any other value
            // pushes the fields, runs nothing, and is still removed.
            if (0 == param.getType()) {
                ntStartwithNative();
            }
            if (1 == param.getType()) {
                ntManualHeadwithNative();
            }
            if (2 == param.getType()) {
                ntManualPingwithNative();
            }

            if (3 == param.getType()) {
                ntManualTracewithNative();
            }
            // Removal happens only after the action. If any step above throws, the entry stays
            // queued and is retried on the next ntStartDetect.
            dctoolparamsList.remove(idex);
        } catch (UnsatisfiedLinkError unerr) {
            Log.d("DCTOOL", "StartQueue, UnsatisfiedLinkError=" + unerr.getLocalizedMessage());
            unerr.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            Log.d("DCTOOL", "StartQueue=" + error.getLocalizedMessage());
        }
      
    }
    /**
     * POKE current dctoolparams into the queue, and detect it.
     * ntStart()
     */
    public static void ntStart() {
        try {
            // setType changes the shared template, so its type always reflects the most recent
            // start call.
            dctoolparams.setType(0);
            // A clone taken at this moment is put at the front of the queue. The detect call that
            // follows does nothing until the library is considered loaded.
            dctoolparamsList.add(0, dctoolparams.clone());
        } catch (Exception | Error e) {
        }
        ntStartDetect();

       
    }

    /**
     * 执行手工http诊断
     * ntManualHead()
     */
    public static void ntManualHead() {
        try {
            dctoolparams.setType(1);
            dctoolparamsList.add(0,dctoolparams.clone());
        } catch (Exception | Error e) {
        }
        ntStartDetect();
    }
    
    /**
     * 执行手工ping诊断
     * ntManualPing()
     */
    public static void ntManualPing() {
        try {
            dctoolparams.setType(2);
            dctoolparamsList.add(0,dctoolparams.clone());
        } catch (Exception | Error e) {
        }
        ntStartDetect();
    }
    /**
     * 执行手工traceroute诊断
     * ntManualTrace()
     */
    public static void ntManualTrace() {
        try {
            dctoolparams.setType(3);
            dctoolparamsList.add(0,dctoolparams.clone());
        } catch (Exception | Error e) {
        }
        ntStartDetect();
    }
    
    
    /**
     * 设置日志开关 
     * ntSetLogOpen(boolean) 
     */
    public static void ntSetLogOpen(boolean v) {
        // This and the other setters below only change the shared template. Values reach native
        // code only when a later start call's clone is drained.
        dctoolparams.setLogopen(v);
    }
    
    /**
     * 设置是否启用https 
     * ntSetUseHttps(boolean) 
     * true or false
     */
    public static void ntSetUseHttps(boolean v) {
        dctoolparams.setUsehttps(v);
    }
    
    /***
     * 设置根域名ip(短域名)
     * ntSetSaURL(String)
     */
    public static void ntSetSaURL(String URL) {
        dctoolparams.setSaurl(URL);
    }
    
    /***
     * 设置手工诊断Host A
     * ntSetManualURL1(String)
     */
    public static void ntSetManualURL1(String URL) {
        dctoolparams.setCustomize_host1(URL);
    }
    /***
     * 设置手工诊断Host B
     * ntSetManualURL2(String)
     */
    public static void ntSetManualURL2(String URL) {
        dctoolparams.setCustomize_host2(URL);
    }   
    /***
     * 设置手工诊断Host C
     * ntSetManualURL3(String)
     */
    public static void ntSetManualURL3(String URL) {
        dctoolparams.setCustomize_host3(URL);
    }
    

    /**
     * 设置产品线名称 
     * ntSetGroupId(String gid) 
     */
    public static void ntSetGroupId(String gid) {
        dctoolparams.setGroupid(gid);
    }
    
    /***
     * 设置regiondomain
     * ntSetRegionURL(String)
     */
    public static void ntSetRegionURL(String URL) {
        dctoolparams.setRegionurl(URL);
    }
    
    /***
     * 设置上传日志地址
     * ntSetUploadURL(String)
     */
    public static void ntSetUploadURL(String URL) {
        dctoolparams.setUploadurl(URL);
    }
    
    /**
     * 设置scene 
     * ntSetScene(int) 
     */
    public static void ntSetScene(int scene) {
        dctoolparams.setScene(scene);
    }
    
    /**
     * 设置region 
     * ntSetRegion(int) 
     */
    public static void ntSetRegion(int region) {
        dctoolparams.setRegion(region);
    }
    
    /**
     * 设置Product 
     * ntSetProduct(String)
     */
    public static void ntSetProduct( String result ) {
        dctoolparams.setProduct(result);
    }
    
    /**
     * 设置Os 
     * ntSetOs(String)
     */
    public static void ntSetOs( String result ) {
        dctoolparams.setOs(result);
    }
    
    /**
     * 设置OSVersion 
     * ntSetOsVersion(String)
     */
    public static void ntSetOsVersion( String result ) {
        dctoolparams.setOsversion(result);
    }
    
    /**
     * 设置MobileType 
     * ntSetMobileType(String)
     */
    public static void ntSetMobileType( String result ) {
        dctoolparams.setMobiletype(result);
    }
    
    /**
     * 设置NetworkType 
     * ntSetNetworkType(String) 
     */
    public static void ntSetNetworkType( String result ) {
        dctoolparams.setNetworktype(result);
    }
    
    /**
     * 设置starttype 
     * ntSetStartType(String)
     */
    public static void ntSetStartType( String result ) {
        dctoolparams.setStarttype(result);
    }
    
    /**
     * 设置UserName 
     * ntSetUserName(String)
     */
    public static void ntSetUserName( String result ) {
        dctoolparams.setUsername(result);
    }
    
    /**
     * 设置UserId 
     * ntSetUserId(String)
     */
    public static void ntSetUserId( String result ) {
        dctoolparams.setUserid(result);
    }
    
    /**
     * 设置DeviceId 
     * ntSetDeviceId(String)
     */
    public static void ntSetDeviceId( String result ) {
        dctoolparams.setDeviceid(result);
    }
    
    /**
     * 设置ChannelName 
     * ntSetChannelName(String)
     */
    public static void ntSetChannelName( String result ) {
        dctoolparams.setChannelname(result);
    }
    
    /**
     * 设置渠道SDK的初始化结果
     * ntSetChannelSDKInitial(boolean)
     */
    public static void ntSetChannelSDKInitial( boolean result ) {
        dctoolparams.setInitresult(result);
    }
    
    /**
     * 设置渠道SDK的登录结果
     * ntSetChannelSDKSignIn(boolean)
     */
    public static void ntSetChannelSDKSignIn( boolean result ) {
        dctoolparams.setSigninresult(result);
    }
    
    /**
     * 设置渠道SDK的支付结果
     * ntSetChannelSDKPayment(boolean)
     */
    public static void ntSetChannelSDKPayment( boolean result ) {
        dctoolparams.setPayment(result);
    }
    
    /**
     * 设置serverip 
     * ntSetServerIP(String)
     * 
     */
    public static void ntSetServerIP( String host ) {
        dctoolparams.setServerip(host);
    }
    
    /**
     * 设置servername 
     * ntSetServerName(String)
     * 
     */
    public static void ntSetServerName( String host ) {
        dctoolparams.setServername(host);
    }
    
    /**
     * 设置ServerPort 
     * ntSetServerPort(int)
     */
    public static void ntSetServerPort( int port ) {
        dctoolparams.setServerport(port);
    }
    
    /**
     * 设置ServerListURL 
     * ntSetServerListURL(String)
     */
    public static void ntSetServerListURL( String host ) {
        dctoolparams.setServerlisturl(host);
    }
    
    /**
     * 设置PatchURL 
     * ntSetPatchURL(String)
     */
    public static void ntSetPatchURL( String host ) {
        dctoolparams.setPatchurl(host);
    }
    
    /**
     * 设置PatchListURL 
     * ntSetPatchListURL(String)
     */
    public static void ntSetPatchListURL( String host ) {
        dctoolparams.setPatchlisturl(host);
    }
    
    /**
     * 新的一次网络诊断  
     * ntResetDocument()
     */
    public static void ntResetDocument( ) {
        // The template is always reset, but the native reset runs only after loading, which avoids
        // calling into an unloaded library.
        dctoolparams.reset();
        if (SDKloadedSuccessed) {
            ntResetDocumentwithNative();
        }
    }
    
    /**
     * 设置自定义属性
     * ntSetProp(String key,String val)
     */
    public static void ntSetProp( String key, String val ) {
        // Stored in the template's prop map and pushed to native code with each entry cloned after
        // this call.
        dctoolparams.getProp().put(key, val);
    }
    
    /***
     * 获取sdk当前的log
     * ntGetSDKLog()
     */
    public static String ntGetSDKLog( ) {
        // Returns an empty string until the timer has marked the library loaded.
        if (SDKloadedSuccessed) {
            return ntGetSDKLogwithNative();
        }
        return "";
        
    }
    
    /**
     * 获取某key对应的属性值
     * ntGetProp(String key)
     */
    public static String ntGetProp( String key ) {
        // Returns an empty string until the timer has marked the library loaded, even for keys
        // that were set with ntSetProp.
        if (SDKloadedSuccessed) {
            return ntGetPropwithNative(key);
        }
        return "";
        
    }

    /**
     * 最近一次回调的上传ID
     */
    private static String uploadID = null;
    

    /**
     * Only consecutive duplicates are filtered. For example, the sequence A, A, B, A forwards A,
     * B, A to the listener.
     */
    public static void OnToolCallback(String desc) {
        try {
            Log.d("DCTOOL", "OnToolCallback : " + desc);
            Log.d("DCTOOL", "OnToolCallback, current thread=" + Thread.currentThread().getId());
            if (uploadID == null || !uploadID.equals(desc)) { // filter repeated callbacks
                uploadID = desc;
                finishUploadID(desc);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }
    
    /**
     * Drops the result when no listener was stored. The listener runs on whichever thread called
     * OnToolCallback.
     */
    private static void finishUploadID(String result) {
        try {
            if (dctoolListener == null) {
                Log.d("DCTOOL", "检查下初始化时传入的dctoolListener回调是否为null，一般是在调用时间过早导致dctoolListener为null导致的。这种情况可以忽略；或者调整下初始化的调用时机；");
                return;
            }
            Log.d("DCTOOL", "onUploadID, current thread=" + Thread.currentThread().getId());
            dctoolListener.onUploadID(result);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }
    
    /**
     * These methods are bound to the library loaded in the static initializer. Calling one when
     * that library is not loaded throws UnsatisfiedLinkError.
     */
    public static native String ntGetPropwithNative( String key );
    public static native String ntGetSDKLogwithNative( );
    public static native void ntSetPropwithNative(String key, String val);
    public static native void ntResetDocumentwithNative( );
    public static native void ntManualHeadwithNative( );
    public static native void ntManualTracewithNative( );
    public static native void ntManualPingwithNative( );
    public static native void ntSetPatchURLwithNative(String _strSuffix);
    public static native void ntSetPatchListURLwithNative(String _strSuffix);
    public static native void ntSetProductwithNative( String result );
    public static native void ntSetOswithNative( String result );
    public static native void ntSetOsVersionwithNative( String result );
    public static native void ntSetMobileTypewithNative( String result );
    public static native void ntSetNetworkTypewithNative( String result );
    public static native void ntSetStartTypewithNative( String result );
    public static native void ntSetUserNamewithNative( String result );
    public static native void ntSetUserIdwithNative( String result );
    public static native void ntSetDeviceIdwithNative( String result );
    public static native void ntSetChannelNamewithNative( String result );
    public static native void ntSetChannelSDKInitialwithNative( boolean result );
    public static native void ntSetChannelSDKSignInwithNative( boolean result );
    public static native void ntSetChannelSDKPaymentwithNative( boolean result );
    public static native void ntSetServerIPwithNative( String host );
    public static native void ntSetServerNamewithNative( String host );
    public static native void ntSetServerPortwithNative( int port);
    public static native void ntSetSaURLwithNative( String URL );
    public static native void ntSetManualURL1withNative( String URL );
    public static native void ntSetManualURL2withNative( String URL );
    public static native void ntSetManualURL3withNative( String URL );
    public static native void ntSetUseHttpswithNative( boolean result );
    public static native void ntSetLogOpenwithNative( boolean result );
    public static native void ntSetGroupIdwithNative( String result );
    public static native void ntSetRegionURLwithNative( String URL );
    public static native void ntSetUploadURLwithNative( String URL );
    public static native void ntSetRegionwithNative( int region );
    public static native void ntSetScenewithNative( int scene );
    public static native void ntStartwithNative( );
    public static native void ntSetServerListURLwithNative(String _strSuffix);
}
