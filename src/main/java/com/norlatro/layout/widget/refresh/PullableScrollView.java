/*
 * A ScrollView whose single child must implement Pullable. Its pull checks combine its own scroll
 * offset with the child's answer, and it passes each scroll offset to an optional
 * ScrollViewListener. The child is captured on the first layout pass, so a layout must have
 * happened before any pull check.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norlatro.layout.main.MixSDK;

/**
 * 继承自ScollView的可下拉刷新的ScrollView 使用时注意：ScrollView内部只包含一个子View
 * 
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private Pullable mDataView;
	private boolean isLayout = false;
	private ScrollViewListener mScrollViewListener;
	public interface ScrollViewListener {
		public void onScroll(int scrollY);
		public void onScrollTop();
	}

	public PullableScrollView(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(MixSDK.getViewContext(context), attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// Pulling down needs the scroll view at offset 0 and the child's agreement as well.
		if (getScrollY() == 0)
			return mDataView.canPullDown();
		else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// Pulling up ignores the scroll offset and depends only on the child.
		return mDataView.canPullUp();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (!isLayout) {
			try {
				// A child that does not implement Pullable fails the cast, and this is reported as
				// an IllegalArgumentException.
				mDataView = (Pullable) getChildAt(0);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(
						"The child control (mDataView) of PullableScrollView must inherit from Pullable!!!");
			}
			isLayout = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setScrollViewListener(
			ScrollViewListener mScrollViewListener) {
		this.mScrollViewListener = mScrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != this.mScrollViewListener) {
			mScrollViewListener.onScroll(t);
		}
		// Each change reports the new vertical offset first. Reaching offset 0 also calls
		// onScrollTop, so scrolling from 40 to 0 calls onScroll(0) and then onScrollTop().
		if (t == 0 && null != mScrollViewListener) {
			mScrollViewListener.onScrollTop();
		}
	}
}
