package com.taltevia.photoalbum_camera.photoalbum.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taltevia.photoalbum_camera.photoalbum.util.ImageLoader;
import com.taltevia.widget.RecyclerView;

/**
 * 滚动时暂停、停止后恢复缩略图加载的 RecyclerView
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param imageLoader   缩略图加载器
     * @param pauseOnScroll 手指拖动时是否暂停加载
     * @param pauseOnFling  惯性滑动时是否暂停加载
     */
    public void setOnPauseListenerParams(final ImageLoader imageLoader, final boolean pauseOnScroll, final boolean pauseOnFling) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    imageLoader.setPause(pauseOnScroll);
                } else if (newState == SCROLL_STATE_SETTLING) {
                    imageLoader.setPause(pauseOnFling);
                } else {
                    imageLoader.setPause(false);
                }
            }
        });
    }
}
