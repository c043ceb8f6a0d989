package com.norlatro.layout.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norlatro.layout.main.MixSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加底部 View（占满整行）的 GridView
 */
public class HeadAndFooterGridView extends GridView {

    private final List<View> mFooterViews = new ArrayList<>();
    private ListAdapter mOriginalAdapter;

    public HeadAndFooterGridView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        refreshAdapter();
    }

    public boolean removeFooterView(View view) {
        boolean removed = mFooterViews.remove(view);
        if (removed) {
            refreshAdapter();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOriginalAdapter = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter());
    }

    private void refreshAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof FooterAdapter) {
            ((FooterAdapter) adapter).notifyDataSetChanged();
        }
    }

    private int columns() {
        int num = getNumColumns();
        return num > 0 ? num : 1;
    }

    /**
     * 在原适配器之后为每个底部 View 追加一整行：第一格放底部 View（按整行宽度测量），其余为空格
     */
    private class FooterAdapter extends BaseAdapter {

        FooterAdapter() {
            mOriginalAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int dataCellCount() {
            int count = mOriginalAdapter.getCount();
            int columns = columns();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return dataCellCount() + mFooterViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < mOriginalAdapter.getCount() ? mOriginalAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mOriginalAdapter.getCount() ? mOriginalAdapter.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return mOriginalAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mOriginalAdapter.getCount()) {
                return mOriginalAdapter.getItemViewType(position);
            }
            return position >= dataCellCount() && (position - dataCellCount()) % columns() == 0
                    ? IGNORE_ITEM_VIEW_TYPE : mOriginalAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mOriginalAdapter.getCount() && mOriginalAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mOriginalAdapter.getCount()) {
                return mOriginalAdapter.getView(position, convertView, parent);
            }
            int dataCells = dataCellCount();
            if (position >= dataCells && (position - dataCells) % columns() == 0) {
                View footer = mFooterViews.get((position - dataCells) / columns());
                FullWidthLayout holder = new FullWidthLayout(getContext());
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                holder.addView(footer);
                return holder;
            }
            // 空白格：高度与所在行的底部 View 相同
            View blank = convertView != null ? convertView : new View(getContext());
            View rowFooter = position >= dataCells ? mFooterViews.get((position - dataCells) / columns()) : null;
            blank.setMinimumHeight(rowFooter != null ? rowFooter.getMeasuredHeight() : 0);
            blank.setVisibility(INVISIBLE);
            return blank;
        }
    }

    /**
     * 按 GridView 整行宽度测量的容器
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeadAndFooterGridView.this.getMeasuredWidth()
                    - HeadAndFooterGridView.this.getPaddingLeft() - HeadAndFooterGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
