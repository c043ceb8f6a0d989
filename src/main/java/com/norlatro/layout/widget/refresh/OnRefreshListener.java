package com.norlatro.layout.widget.refresh;

/**
 * PullToRefreshLayout 的刷新、加载更多监听
 */
public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
