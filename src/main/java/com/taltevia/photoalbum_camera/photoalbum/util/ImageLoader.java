package com.taltevia.photoalbum_camera.photoalbum.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图加载器：后台线程按尺寸解码，结果按图片路径缓存；滚动时可暂停加载
 */
public class ImageLoader {

    /** 缩略图边长（px） */
    private static final int THUMB_SIZE = 200;
    /** 最多缓存的缩略图数量 */
    private static final int MAX_CACHE = 120;

    /** 图片路径 -> 显示它的控件 */
    private final Map<String, ListImageView> viewHashMap = new HashMap<>();
    /** 图片路径 -> 缩略图 */
    private final Map<String, Bitmap> bitmapHashMap = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAX_CACHE;
        }
    };
    private final Set<String> loading = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View loadingView;
    private boolean paused;

    /**
     * @param loadingView 加载提示，第一张缩略图显示后隐藏
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public Map<String, ListImageView> getViewHashMap() {
        return viewHashMap;
    }

    public Map<String, Bitmap> getBitmapHashMap() {
        return bitmapHashMap;
    }

    /**
     * 在控件上显示图片的缩略图
     */
    public void loadImage(String path, ListImageView view) {
        view.setTag(path);
        Bitmap bitmap = bitmapHashMap.get(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
            return;
        }
        view.setImageBitmap(null);
        viewHashMap.put(path, view);
        if (!paused) {
            decode(path);
        }
    }

    /**
     * @param pause true 暂停解码（列表滚动中），false 恢复并加载等待中的图片
     */
    public void setPause(boolean pause) {
        paused = pause;
        if (!pause) {
            for (String path : new ArrayList<>(viewHashMap.keySet())) {
                if (!bitmapHashMap.containsKey(path)) {
                    decode(path);
                }
            }
        }
    }

    private void decode(final String path) {
        if (!loading.add(path)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = PhotoAlbumPresense.revitionImageSize(path, THUMB_SIZE, THUMB_SIZE);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.remove(path);
                        if (bitmap == null) {
                            return;
                        }
                        bitmapHashMap.put(path, bitmap);
                        ListImageView view = viewHashMap.get(path);
                        if (view != null && path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
