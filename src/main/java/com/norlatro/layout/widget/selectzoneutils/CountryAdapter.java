package com.norlatro.layout.widget.selectzoneutils;

import android.content.Context;

/**
 * 省份（地址第一级）适配器
 */
public class CountryAdapter extends ArrayWheelAdapter<String> {

    public CountryAdapter(Context context) {
        super(context, AddressData.PROVINCES);
    }
}
