package com.taltevia.pickwheellibrary.pickview.view;

import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;
import com.taltevia.pickwheellibrary.pickview.configure.PickerOptions;

import java.util.List;

/**
 * 一到三级联动的条件选择器
 *
 * @param <T> 条目类型（实现 IPickerViewData 时显示其文字）
 */
public class OptionsPickerView<T> extends BasePickerView {

    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        wheelsContainer.removeAllViews();
        wheel1 = addWheel(options.cyclic1);
        wheel1.setViewAdapter(adapter(options1Items));
        wheel2 = items2 == null ? null : addWheel(options.cyclic2);
        wheel3 = items3 == null ? null : addWheel(options.cyclic3);
        updateWheel2();
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateWheel2();
            }
        });
        if (wheel2 != null) {
            wheel2.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateWheel3();
                }
            });
        }
    }

    private void updateWheel2() {
        if (wheel2 != null) {
            int index = wheel1.getCurrentItem();
            wheel2.setViewAdapter(adapter(index < items2.size() ? items2.get(index) : null));
            wheel2.setCurrentItem(0);
        }
        updateWheel3();
    }

    private void updateWheel3() {
        if (wheel3 != null) {
            int i1 = wheel1.getCurrentItem();
            int i2 = wheel2 == null ? 0 : wheel2.getCurrentItem();
            List<List<T>> level2 = i1 < items3.size() ? items3.get(i1) : null;
            wheel3.setViewAdapter(adapter(level2 != null && i2 < level2.size() ? level2.get(i2) : null));
            wheel3.setCurrentItem(0);
        }
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null && wheel1 != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    wheel2 == null ? 0 : wheel2.getCurrentItem(),
                    wheel3 == null ? 0 : wheel3.getCurrentItem(), null);
        }
    }
}
