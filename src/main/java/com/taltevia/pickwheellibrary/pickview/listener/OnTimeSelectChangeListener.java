/*
 * Callback carrying a Date each time the time selection changes.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
