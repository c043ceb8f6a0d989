package com.taltevia.photoalbum_camera.photoalbum.bean;

import android.graphics.Bitmap;

/**
 * 含有图片的目录
 */
public class ImageFloderDir {

    /** 目录路径 */
    private String dir;
    /** 第一张图片的路径 */
    private String firstImagePath;
    /** 图片数量 */
    private int count;
    /** 第一张图片的缩略图 */
    private Bitmap bitmap;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return dir == null ? "" : dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
