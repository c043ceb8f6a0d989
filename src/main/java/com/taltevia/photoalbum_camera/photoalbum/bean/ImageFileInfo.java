package com.taltevia.photoalbum_camera.photoalbum.bean;

/**
 * 相册中的一张图片
 */
public class ImageFileInfo {

    private String imgPath;
    private boolean isSelect;

    public ImageFileInfo(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
