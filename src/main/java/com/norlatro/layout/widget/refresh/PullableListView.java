/*
 * A ListView that tells a pull-to-refresh container when it rests at its top or fully shows its
 * last item, and can pass scroll direction changes to a SimpleScrollListener. canPullUp is gated
 * by isCanLoadMore. addScrollChangeListener installs an OnScrollListener that tracks the first
 * visible position in mTempPosition. The first time the list is at its top, that listener also
 * records onePageShowItemNum.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 继承自ListView的可下拉刷新的Listview
 *
 */
public class PullableListView extends ListView implements Pullable {
	
	/**
	 * 用于记录上一次的滚动位置
	 */
	private int mTempPosition = 0 ;
	/**
	 * 默认设置为true
	 */
	private boolean isCanLoadMore = true;
	
	/**
	 * 记录一页数据可显示数量
	 */
	private int onePageShowItemNum = 0;
	
	private SimpleScrollListener simpleScrollListener;
	public interface SimpleScrollListener{
		public void scrollDown();
		public void scrollUp();
		public void scrollToFirstItem();
	}
	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanLoadMore(boolean canLoadMore){
		isCanLoadMore = canLoadMore;
	}
	@Override
	public boolean canPullDown() {
		// An empty list allows a pull down. Otherwise position 0 must be visible, with child 0 not
		// scrolled above the top edge.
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
		if(!isCanLoadMore){
			return false;
		}
		if(this.isCanLoadMore){
			// The last adapter position must be visible. Its view, found at index last minus first
			// visible, must end within the measured height. For example, with count 20, first 12
			// and last 19, it checks child 7.
			if ((getLastVisiblePosition() == (getCount() - 1))) {
				//判断最后一个Item是否加载完成
				// 可能数剧相对少因此后一条数据是上次预先先加载过的
				// 因此首先判断最后一条与布局底部的位置
				if(getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
						&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
					return true;
				}
			}
		}
		return false;
	}

	public void addScrollChangeListener(SimpleScrollListener simpleScrollListener){
		this.simpleScrollListener = simpleScrollListener;
		this.addScrollListener();
	}

	/**
	 * 添加滚动改变监听器
	 */
	private void addScrollListener() {
		this.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 在顶部时记录一页可显示的数量
				if(firstVisibleItem == 0){
					// Recorded only once, at the first scroll callback that reports position 0,
					// and never reset afterwards.
					if(onePageShowItemNum == 0){
						onePageShowItemNum = visibleItemCount;
					}
				}

				// The direction is judged only from changes in the first visible position. For
				// example, 3 to 6 calls scrollDown, 6 to 2 calls scrollUp, and 2 to 0 calls
				// scrollToFirstItem.
				if (mTempPosition != firstVisibleItem ) {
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
