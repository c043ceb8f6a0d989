/*
 * Callback handed a View to set up a custom layout on.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
