package com.norlatro.layout.bean;

import com.taltevia.pickwheellibrary.pickview.view.IPickerViewData;
import java.util.List;

/**
 * 省份（地址选择数据 mixsdk_province：[{name, city:[{name, area:[…]}]}]）
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
