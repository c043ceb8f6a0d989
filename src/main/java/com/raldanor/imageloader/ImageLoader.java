package com.raldanor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.raldanor.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网络图片先下载到图片目录（Constants.LOG_PIC_PATH），解码后放入内存缓存再显示；
 * 也可直接加载本地文件。任务按 FIFO / LIFO 顺序由固定数量的线程执行。
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mThreadPool;
    private final LinkedList<Runnable> mTasks = new LinkedList<>();
    private final Type mType;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /** 每个控件最后一次请求的图片，控件被复用时丢弃旧结果 */
    private final Map<View, String> mViewPaths = new WeakHashMap<>();

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static ImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) {
            sInstance = new ImageLoader(threadCount, type);
        }
        return sInstance;
    }

    public void loadImage(String path, View view, boolean isFromNet) {
        load(null, path, view, isFromNet, null, 1, null);
    }

    /**
     * @param folder 图片目录下存放这些图片的子目录
     */
    public void loadImage(String path, View view, boolean isFromNet, String folder) {
        load(null, path, view, isFromNet, null, 1, folder);
    }

    /**
     * @param errorDrawable 加载失败时显示的图片
     * @param sampleSize    解码时的缩小倍数
     */
    public void loadImage(String path, View view, boolean isFromNet, Drawable errorDrawable, int sampleSize) {
        load(null, path, view, isFromNet, errorDrawable, sampleSize, null);
    }

    public void loadImage(ImageRequestListener listener, String path, View view, boolean isFromNet) {
        load(listener, path, view, isFromNet, null, 1, null);
    }

    public void loadImage(ImageRequestListener listener, String path, View view, boolean isFromNet,
                          Drawable errorDrawable, int sampleSize) {
        load(listener, path, view, isFromNet, errorDrawable, sampleSize, null);
    }

    /**
     * 清空内存缓存与图片目录中的文件
     *
     * @param isDeleteDir 是否同时删除图片目录本身
     */
    public void clearCache(Context context, boolean isDeleteDir) {
        mMemoryCache.evictAll();
        File dir = getCacheDir(context, null);
        deleteFiles(dir);
        if (isDeleteDir) {
            dir.delete();
        }
    }

    private void load(final ImageRequestListener listener, final String path, final View view, final boolean isFromNet,
                      final Drawable errorDrawable, final int sampleSize, final String folder) {
        synchronized (mViewPaths) {
            mViewPaths.put(view, path);
        }
        final Context context = view.getContext().getApplicationContext();
        final String key = path + "#" + sampleSize;
        final Bitmap cached = mMemoryCache.get(key);
        if (cached != null && (listener == null || !isFromNet)) {
            deliver(listener, path, view, cached, path, errorDrawable);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                String filePath = path;
                Bitmap bitmap = null;
                try {
                    if (isFromNet) {
                        File file = new File(getCacheDir(context, folder), md5(path));
                        if (!file.exists()) {
                            download(path, file);
                        }
                        filePath = file.getAbsolutePath();
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = Math.max(1, sampleSize);
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
                deliver(listener, path, view, bitmap, filePath, errorDrawable);
            }
        });
    }

    /**
     * 在主线程把结果交给监听器，监听器未处理时显示到控件上
     */
    private void deliver(final ImageRequestListener listener, final String path, final View view, final Bitmap bitmap,
                         final String filePath, final Drawable errorDrawable) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mViewPaths) {
                    if (!TextUtils.equals(path, mViewPaths.get(view))) {
                        return;
                    }
                }
                if (bitmap == null) {
                    if ((listener == null || !listener.onLoadFailed(errorDrawable)) && errorDrawable != null) {
                        show(view, errorDrawable);
                    }
                } else if (listener == null || !listener.onResourceReady(filePath, bitmap)) {
                    show(view, new BitmapDrawable(view.getResources(), bitmap));
                }
            }
        });
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private void addTask(Runnable task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (mTasks) {
                    next = mType == Type.FIFO ? mTasks.removeFirst() : mTasks.removeLast();
                }
                next.run();
            }
        });
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        File temp = new File(file.getPath() + ".tmp");
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            temp.renameTo(file);
        } finally {
            connection.disconnect();
            temp.delete();
        }
    }

    /**
     * 图片目录：Android 10 起为应用外部文件的 Documents 目录，否则为外部缓存目录（不可用时为内部缓存目录）
     */
    private static File getCacheDir(Context context, String folder) {
        String root;
        if (Build.VERSION.SDK_INT >= 29) {
            root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir().getPath();
        } else {
            root = context.getCacheDir().getPath();
        }
        File dir = new File(root + File.separator + Constants.LOG_PIC_PATH + (folder == null ? "" : File.separator + folder));
        dir.mkdirs();
        return dir;
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
