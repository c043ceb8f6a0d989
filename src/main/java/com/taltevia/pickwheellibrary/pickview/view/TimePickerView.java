package com.taltevia.pickwheellibrary.pickview.view;

import com.norlatro.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;
import com.taltevia.pickwheellibrary.pickview.configure.PickerOptions;

import java.util.Calendar;

/**
 * 时间选择器：按 type 显示年、月、日、时、分、秒滚轮
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    private final int[] minValues = new int[6];
    private final Calendar selected;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        selected = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        start = options.startDate;
        end = options.endDate;
        int startYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int endYear = end != null ? end.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            minValues[i] = ranges[i][0];
            wheels[i] = addWheel(false);
            wheels[i].setLabel(LABELS[i], options.isCenterLabel);
            wheels[i].setViewAdapter(numbers(ranges[i][0], i == 2 ? daysOfMonth() : ranges[i][1]));
            int value = selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setCurrentItem(value - minValues[i]);
        }
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheels[2] != null) {
                    int day = wheels[2].getCurrentItem();
                    wheels[2].setViewAdapter(numbers(1, daysOfMonth()));
                    wheels[2].setCurrentItem(day);
                }
            }
        };
        if (wheels[0] != null) {
            wheels[0].addChangingListener(dayUpdater);
        }
        if (wheels[1] != null) {
            wheels[1].addChangingListener(dayUpdater);
        }
    }

    private ArrayWheelAdapter<String> numbers(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(from + i);
        }
        return new ArrayWheelAdapter<>(options.context, items);
    }

    /**
     * 所选年月的天数
     */
    private int daysOfMonth() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            c.set(Calendar.YEAR, wheels[0].getCurrentItem() + minValues[0]);
        }
        if (wheels[1] != null) {
            c.set(Calendar.MONTH, wheels[1].getCurrentItem());
        }
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void returnData() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                c.set(FIELDS[i], wheels[i].getCurrentItem() + minValues[i] - (i == 1 ? 1 : 0));
            } else if (i == 2) {
                c.set(Calendar.DAY_OF_MONTH, Math.min(selected.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        if (start != null && c.before(start)) {
            c = (Calendar) start.clone();
        } else if (end != null && c.after(end)) {
            c = (Calendar) end.clone();
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }
}
