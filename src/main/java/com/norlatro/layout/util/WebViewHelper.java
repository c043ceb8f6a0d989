/*
 * Resizes a view held in a RelativeLayout when the visible window area changes. If more than a
 * quarter of the root height is covered, for example by the soft keyboard, the view shrinks to the
 * visible height; otherwise it returns to the full root height. attachListener starts tracking
 * global layout passes and removeListener stops it.
 */
package com.norlatro.layout.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class WebViewHelper {
    /**
     * Starts at 0, so the first layout callback always applies a height.
     */
    private int lastVisibleHeight;
    private View contentView;
    private RelativeLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public WebViewHelper(View webView) {
        contentView = webView;
        // Heights are changed only when the view has RelativeLayout params; otherwise the view is
        // only asked to lay out again.
        if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            contentLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        }
    }

    public void attachListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onVisibleHeightChanged();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeListener() {
        if (null != layoutListener) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    private void onVisibleHeightChanged() {
        int currentVisibleHeight = getVisibleHeight();
        // Example: with a root of 2000 px and a visible frame of 1200 px, the hidden part is 800,
        // above 500, so the height becomes 1200. With a visible frame of 1900, the hidden part is
        // 100, so the height goes back to 2000.
        if (currentVisibleHeight != lastVisibleHeight) {
            int totalHeight = contentView.getRootView().getHeight();
            int hiddenHeight = totalHeight - currentVisibleHeight;
            if (hiddenHeight > totalHeight / 4) {
                // 键盘弹出了
                if (null != contentLayoutParams) {
                    contentLayoutParams.height = totalHeight - hiddenHeight;
                }
            } else {
                // 键盘隐藏了
                if (null != contentLayoutParams) {
                    contentLayoutParams.height = totalHeight;
                }
            }
            // The params object is edited in place, so requestLayout is what applies the new
            // height.
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

}
