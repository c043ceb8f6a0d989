package com.norlatro.layout.widget.selecttimeutils;

import android.content.Context;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮组成的日期选择（布局中 id：mixsdk_id_year / mixsdk_id_month / mixsdk_id_day）
 */
public class WheelMain {

    private static final int START_YEAR = 1950;
    private static final int END_YEAR = 2050;

    /** 屏幕高度（px），用于计算滚轮文字大小 */
    public int screenheight;

    private final Context context;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;

    public WheelMain(View view, Context context) {
        this.context = context;
        wvYear = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_year");
        wvMonth = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_month");
        wvDay = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_day");
    }

    /**
     * @param year  年
     * @param month 月（0 起）
     * @param day   日
     */
    public void initDateTimePicker(int year, int month, int day) {
        wvYear.setViewAdapter(adapter(START_YEAR, END_YEAR, "年"));
        wvMonth.setViewAdapter(adapter(1, 12, "月"));
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setCurrentItem(month);
        updateDays();
        wvDay.setCurrentItem(day - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(listener);
        wvMonth.addChangingListener(listener);
    }

    /**
     * 按所选年月更新日的范围
     */
    private void updateDays() {
        int days = new GregorianCalendar(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = wvDay.getCurrentItem();
        wvDay.setViewAdapter(adapter(1, days, "日"));
        wvDay.setCurrentItem(Math.min(current, days - 1));
    }

    private ArrayWheelAdapter<String> adapter(int from, int to, String label) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (from + i) + label;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, items);
        if (screenheight > 0) {
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            adapter.setTextSize(Math.max(12, (int) (screenheight / 100 * 4 / scaledDensity)));
        }
        return adapter;
    }

    /**
     * @return 选中的日期，格式 yyyy-MM-dd
     */
    public String getTime() {
        return String.format(Locale.getDefault(), "%d-%02d-%02d", wvYear.getCurrentItem() + START_YEAR,
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
    }
}
