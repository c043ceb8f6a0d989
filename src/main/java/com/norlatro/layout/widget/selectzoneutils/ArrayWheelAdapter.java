package com.norlatro.layout.widget.selectzoneutils;

import android.content.Context;

/**
 * WheelView 的数组适配器
 *
 * @param <T> 条目类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int textSize = 16;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /** 文字大小（px） */
    float getTextSizePx() {
        return textSize * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
