package com.taltevia.photoalbum_camera.photoalbum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import com.taltevia.photoalbum_camera.common.SwitchConfig;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFileInfo;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 扫描手机中的图片目录，读取目录中的图片列表
 */
public class PhotoAlbumPresense {

    private final List<ImageFloderDir> mImageFloderDirs = new ArrayList<>();
    private File mMaxImgDir;
    private int mMaxCount;
    private Thread mThreadLoadPath = new Thread();
    private Thread mThreadLoadBitmap = new Thread();

    private final FilenameFilter mImageFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            String lower = name.toLowerCase(Locale.ROOT);
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
        }
    };

    /**
     * 在后台扫描含图片的目录，完成后给 handler 发消息
     */
    public void getImages(final Context context, final Handler handler) {
        SwitchConfig.mThreadLoadPathBoo = true;
        mThreadLoadPath = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> scanned = new HashSet<>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                    while (cursor != null && cursor.moveToNext() && SwitchConfig.mThreadLoadPathBoo) {
                        String path = cursor.getString(0);
                        File parent = path == null ? null : new File(path).getParentFile();
                        if (parent == null || !scanned.add(parent.getAbsolutePath())) {
                            continue;
                        }
                        String[] images = parent.list(mImageFilter);
                        int count = images == null ? 0 : images.length;
                        ImageFloderDir dir = new ImageFloderDir();
                        dir.setDir(parent.getAbsolutePath());
                        dir.setFirstImagePath(path);
                        dir.setCount(count);
                        mImageFloderDirs.add(dir);
                        if (count > mMaxCount) {
                            mMaxCount = count;
                            mMaxImgDir = parent;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });
        mThreadLoadPath.start();
    }

    /**
     * 在后台生成目录中图片的列表（新的在前），填入 out 后给 handler 发消息
     *
     * @param imgNames 目录中的图片文件名
     * @param out      结果列表
     * @param dirPath  目录路径
     */
    public void loadImgList(final List<String> imgNames, final List<ImageFileInfo> out, final String dirPath, final Handler handler) {
        SwitchConfig.mThreadLoadBitmapBoo = true;
        mThreadLoadBitmap = new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                if (imgNames != null) {
                    for (String name : imgNames) {
                        files.add(new File(dirPath, name));
                    }
                }
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                List<ImageFileInfo> list = new ArrayList<>();
                for (File file : files) {
                    if (!SwitchConfig.mThreadLoadBitmapBoo) {
                        return;
                    }
                    list.add(new ImageFileInfo(file.getAbsolutePath()));
                }
                synchronized (out) {
                    out.clear();
                    out.addAll(list);
                }
                handler.sendEmptyMessage(0);
            }
        });
        mThreadLoadBitmap.start();
    }

    /**
     * 按目标尺寸缩小解码图片
     */
    public static Bitmap revitionImageSize(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 图片最多的目录 */
    public File getMaxImgDir() {
        return mMaxImgDir;
    }

    /** 图片文件名过滤 */
    public FilenameFilter getFileterImage() {
        return mImageFilter;
    }

    public List<ImageFloderDir> getImageFloderDirs() {
        return mImageFloderDirs;
    }

    public Thread getThreadLoadPath() {
        return mThreadLoadPath;
    }

    public Thread getThreadLoadBitmap() {
        return mThreadLoadBitmap;
    }
}
