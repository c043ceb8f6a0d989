package com.taltevia.photoalbum_camera.util;

import android.media.ExifInterface;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 读取照片 EXIF 中记录的旋转角度
     *
     * @param path 图片路径
     * @return 0、90、180 或 270
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
