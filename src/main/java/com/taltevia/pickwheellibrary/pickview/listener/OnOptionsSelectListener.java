/*
 * Delivers three int option values together with a View argument.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
