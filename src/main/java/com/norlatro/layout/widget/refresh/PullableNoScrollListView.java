/*
 * A ListView meant to sit inside a scrolling parent: it measures itself tall enough to hold every
 * row, so it does not scroll by itself. It reports its pull edges to a pull-to-refresh container,
 * and setCanLoadMore gates pulling up.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norlatro.layout.main.MixSDK;

/**
 * 继承自ListView的可下拉刷新的Listview
 *
 */
public class PullableNoScrollListView extends ListView implements Pullable {

    private boolean isCanLoadMore = true;

    public PullableNoScrollListView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableNoScrollListView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore){
        isCanLoadMore = canLoadMore;
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining bits. AT_MOST with such a large bound lets ListView measure the full
        // height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST );
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean canPullDown() {
        // An empty list allows a pull down. Otherwise position 0 must be visible and child 0 must
        // not sit above the top edge.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        if(!isCanLoadMore)
            return false;

        // An empty list allows pulling up. Otherwise the last row must be visible, and its bottom,
        // found at child index last minus first visible, must lie within the measured height.
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            //判断最后一个Item是否加载完成
            // 可能数剧相对少因此后一条数据是上次预先先加载过的
            // 因此首先判断最后一条与布局底部的位置
            if(getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
                return true;
            }
        }
        return false;
    }
}
