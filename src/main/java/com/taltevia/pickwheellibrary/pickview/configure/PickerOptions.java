package com.taltevia.pickwheellibrary.pickview.configure;

import android.content.Context;

import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 选择器的配置，由 OptionsPickerBuilder / TimePickerBuilder 填写
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** 自定义布局（资源包中的布局 id），其中 id 为 mixsdk_picker_wheels 的 LinearLayout 放置滚轮 */
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public String titleText;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;

    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;

    /** 年、月、日、时、分、秒是否显示 */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean isCenterLabel = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
