/*
 * Serializable holder for one carousel entry: a name, a link target and an image address, each a
 * plain string with a getter and setter. toString prints all three fields in quotes and shows a
 * null one as 'null'.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * <b>功       能：</b>广告信息实体类<br>
 */
public class AdvertInfo implements Serializable {

    /**
     * 广告名称
     **/
    private String carouselName;
    /**
     * 跳转地址
     **/
    private String carouselLink;
    /**
     * 图片地址
     **/
    private String carouselImage;


    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }

    public String getCarouselLink() {
        return carouselLink;
    }

    public void setCarouselLink(String carouselLink) {
        this.carouselLink = carouselLink;
    }

    public String getCarouselImage() {
        return carouselImage;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    @Override
    public String toString() {
        return "AdvertInfo{" +
                "carouselName='" + carouselName + '\'' +
                ", carouselLink='" + carouselLink + '\'' +
                ", carouselImage='" + carouselImage + '\'' +
                '}';
    }
}
