/*
 * Callback receiving three int option values, without any View argument.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
