package com.norlatro.layout.widget.refresh;

/**
 * 可放入 PullToRefreshLayout 的内容控件：告诉布局当前能否下拉刷新、上拉加载
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
