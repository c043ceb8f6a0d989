/*
 * Holds one selectable title template for a list: a picture reference, a template name, a template
 * id and a selected flag. The selected flag is the only field with an explicit initializer and
 * starts false.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * @ClassName CustomTitleItemBean
 * @Description 自定义头衔
 */

public class CustomTitleItemBean implements Serializable {

    /**
     * 标题图片
     */
    private String titlePicture;

    /**
     * 板式模板名称
     */
    private String titleTempName;

    /**
     * 板式id
     */
    private int tempId;

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    public String getTitlePicture() {
        return titlePicture;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Getter isSelect and setter setSelect form the JavaBeans property select, not isSelect;
     * renaming either changes that property name.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
