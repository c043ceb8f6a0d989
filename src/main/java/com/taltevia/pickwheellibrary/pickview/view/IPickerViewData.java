package com.taltevia.pickwheellibrary.pickview.view;

/**
 * 选择器条目的显示文字；未实现此接口的条目显示 toString()
 */
public interface IPickerViewData {
    String getPickerViewText();
}
