/*
 * Callback that receives a wheel's previous and new values.
 */
package com.norlatro.layout.widget.selectzoneutils;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
