/*
 * Callback with no arguments, signalled through onTimeSelectChanged.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
