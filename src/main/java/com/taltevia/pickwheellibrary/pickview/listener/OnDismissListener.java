/*
 * Receives an untyped Object, which implementers must cast before using.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

public interface OnDismissListener {
    /**
     * 公用dismiss 监听类
     */
    void onDismiss(Object o);
}
