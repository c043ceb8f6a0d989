/*
 * A grid with header and footer support that tells a pull-to-refresh container whether it rests at
 * its top edge or fully shows its last item, and can pass scroll direction changes to a
 * SimpleScrollListener. Anything that uses the Pullable interface asks canPullDown and canPullUp.
 * canPullUp is also gated by the isCanLoadMore flag that setCanLoadMore sets.
 * addScrollChangeListener stores the listener and installs an OnScrollListener. That listener
 * compares each first visible position with mTempPosition to decide the direction.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.HeadAndFooterGridView;

public class PullableGridView extends HeadAndFooterGridView implements Pullable {

    /**
     * When false, canPullUp returns false whatever the scroll position is. It starts true, so
     * loading more stays allowed until setCanLoadMore(false) is called.
     */
    private boolean isCanLoadMore = true;
    private SimpleScrollListener simpleScrollListener;

    /**
     * 用于记录上一次的滚动位置
     */
    private int mTempPosition = 0;

    public interface SimpleScrollListener {
        public void scrollDown();
        public void scrollUp();
        public void scrollToFirstItem();
    }

    public PullableGridView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        isCanLoadMore = canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        // An empty grid counts as being at the top, so a refresh can still be pulled. Otherwise
        // adapter position 0 must be visible, and its view, child 0, must not be scrolled above
        // the grid's top edge (top >= 0).
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        if(!isCanLoadMore)
            return false;

        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            //判断最后一个Item是否加载完成
            // 可能数剧相对少因此后一条数据是上次预先先加载过的
            // 因此首先判断最后一条与布局底部的位置
            if(getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
                // The child index is the last visible position minus the first visible position:
                // with last 19 and first 12 it checks child 7. The pull is allowed only when that
                // view's bottom lies within the grid's measured height, so a partly hidden last
                // item does not count.
                return true;
            }
        }
        return false;
    }

    /**
     * 添加滚动改变监听器
     */
    public void addScrollChangeListener(SimpleScrollListener simpleScrollListener){
        this.simpleScrollListener = simpleScrollListener;
        // A new OnScrollListener is installed on each call, and it replaces any scroll listener
        // set on the grid before.
        this.addScrollListener();
    }

    private void addScrollListener() {
        this.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // mTempPosition changes only when the first visible position moves, so scrolling
                // within one row fires nothing. For example, going from 5 to 8 gives differ 3 and
                // calls scrollDown. Going from 8 to 0 then gives differ -8 and calls
                // scrollToFirstItem instead of scrollUp.
                if (mTempPosition != firstVisibleItem) {
                    int differ = firstVisibleItem - mTempPosition;
                    if (differ > 0) {
                        // 下滑
                        mTempPosition = firstVisibleItem;
                        if (null != simpleScrollListener) {
                            simpleScrollListener.scrollDown();
                        }
                    } else if (differ < 0) {
                        // 上滑
                        mTempPosition = firstVisibleItem;
                        if (firstVisibleItem == 0) {
                            // 到达顶部
                            if (null != simpleScrollListener) {
                                simpleScrollListener.scrollToFirstItem();
                            }
                        } else {
                            if (null != simpleScrollListener) {
                                simpleScrollListener.scrollUp();
                            }
                        }
                    }
                }

            }
        });
    }
}
