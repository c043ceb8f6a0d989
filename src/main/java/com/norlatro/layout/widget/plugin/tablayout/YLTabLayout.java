/*
 * Lays out one TabView per page of a bound ViewPager and keeps the tab styling in step with the
 * pager's current page. setViewPager registers this layout as the pager's page listener, rebuilds
 * the tabs with notifyDataSetChanged and selects a start page. Page events then flow back through
 * onPageSelected into setCurrentItem, which marks the selected child and calls selectStatus to
 * enlarge and bolden it and show its indicator. Tab clicks put the target index into one shared
 * Action, which either runs at once or is handed to an intercept listener. The colour and
 * indicator fields are copied into tabs only when the tabs are built, so they take effect on the
 * next rebuild.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ProxyContextImpl;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class YLTabLayout extends LinearLayout implements PageIndicator {

    /**
     * Titles by page index; null after the inflation constructors until setTitleList runs, and
     * notifyDataSetChanged treats null or a short list as empty titles.
     */
    private ArrayList<String> mTitleList;
    private int defaultTextColor;
    private int selectedTextColor;
    /**
     * Sizes handed to TabView.setTabTextSize by selectStatus: the selected tab gets
     * selectedTextSize and every other tab gets defaultTextSize.
     */
    private float selectedTextSize = 18;
    private float defaultTextSize = 14;

    /**
     * Page to select on the next rebuild; each setCurrentItem also updates it.
     */
    private int selectedTabIndex;
    private int tabIndicatorWidth;
    private int tabIndicatorHeight;
    private Drawable tabIndicatorDrawable;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * One Action instance is shared by all clicks, so an intercept listener that runs it later
     * switches to the most recently clicked tab.
     */
    private final ActionImpl action = new ActionImpl();
    private OnInterceptTabClickListener interceptListener;
    /**
     * Told when a click targets the page already shown; consulted only when the Action runs.
     */
    private OnTabReselectedListener reselectedListener;


    public YLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }

    public YLTabLayout(Context context) {
        this(context, null);
        mTitleList = new ArrayList<>();
    }

    public YLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTitleList(List<String> list) {
        // Copies the entries; the changes reach the tabs only on the next notifyDataSetChanged.
        if (mTitleList == null) mTitleList = new ArrayList<>();
        mTitleList.clear();
        mTitleList.addAll(list);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setDefaultTextSize(float defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
    }

    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        this.tabIndicatorDrawable = tabIndicatorDrawable;
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, 0);
        selectStatus((TabView) getChildAt(0));
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Rebinding the same pager returns at once, so the tabs are not rebuilt.
        if (this.viewPager == view) {
            return;
        }
        if (this.viewPager != null) {
            // clearOnPageChangeListeners removes every listener on the old pager, including ones
            // that other code added.
            this.viewPager.clearOnPageChangeListeners();
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The field must be set before notifyDataSetChanged, which reads the adapter from it; that
        // call selects selectedTabIndex, and initialPosition is selected after it.
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Moving the pager fires onPageSelected when the page changes, and that handler calls this
        // method again with the same position.
        selectedTabIndex = position;
        viewPager.setCurrentItem(position, smoothScroll);
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
        }
        // getChildAt returns null for an index out of range, and then selectStatus only resets
        // every tab.
        selectStatus((TabView) getChildAt(position));
    }

    private void selectStatus(TabView tabView) {
        // Resets every tab to the default size, no bold and a hidden indicator, then styles only
        // the given tab; every child is cast to TabView.
        for (int i = 0; i < getChildCount(); i++) {
            TabView childAt = (TabView) getChildAt(i);
            childAt.setTabTextSize(defaultTextSize);
            childAt.setTabIndicatorVisibility(INVISIBLE);
            childAt.setBoldText(false);
        }
        if (tabView != null) {
            tabView.setTabTextSize(selectedTextSize);
            tabView.setBoldText(true);
            tabView.setTabIndicatorVisibility(VISIBLE);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // A pager must already be bound, since viewPager is read here. The tabs are rebuilt from
        // scratch, one per adapter page.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Example: 4 pages with 2 titles gives list titles on pages 0 and 1 and empty titles
            // on pages 2 and 3, whose labels are hidden.
            CharSequence title = (mTitleList != null && i < mTitleList.size()) ? mTitleList.get(i) : null;
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // Pulls an index past the end back to the last tab: with 3 pages, an index of 5 becomes 2.
        if (selectedTabIndex > count) {
            selectedTabIndex = count - 1;
        }
        setCurrentItem(selectedTabIndex);
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll and state events are only forwarded; tab styling changes only through page
        // selection.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tabs to match a swipe before the external listener hears of the new page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TabView tabView = (TabView) v;
            final int index = tabView.getIndex();
            // The old page is read before any switch, so the interceptor gets both the old and the
            // new index.
            final int oldSelected = viewPager.getCurrentItem();
            action.setNewSelected(index);
            if (interceptListener != null) {
                interceptListener.interceptTabClick(oldSelected, index, action);
            } else {
                // Without an interceptor the clicked tab is styled at once; with one, the styling
                // comes from onPageSelected once the page changes.
                selectStatus(tabView);
                action.run();
            }
        }
    };

    private static final CharSequence EMPTY_TITLE = "";

    private void addTab(int position, CharSequence text) {
        Logger.i("updateText:" + text.toString());
        TabView tabView = new TabView(getContext());

        // These setters run before setText because TabView builds its children in update() and
        // reads these values then.
        tabView.setOnClickListener(tabClickListener);
        tabView.setIndex(position);
        tabView.setSelectedTextColor(selectedTextColor);
        tabView.setDefaultTextColor(defaultTextColor);
        tabView.setTabTextSize(defaultTextSize);
        tabView.setTabIndicatorDrawable(tabIndicatorDrawable);
        tabView.setTabIndicatorHeight(tabIndicatorHeight);
        tabView.setTabIndicatorWidth(tabIndicatorWidth);
        tabView.setTabIndicatorVisibility(INVISIBLE);

        tabView.setText(text);

        // Tab height is 60dp when SdkConfig.SCREEN_ORIENTATION is landscape and 50dp otherwise;
        // the width wraps the label.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                dpToPx(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? 60 : 50));
        if (getChildCount() - 1 != position) {
            lp.setMarginEnd(DensityUtils.dip2px(getContext(), 26));
        }
        addView(tabView, position, lp);

    }

    int dpToPx(int dps) {
        // Example: density 1.5 and 50dp gives Math.round(75.0) = 75 px.
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }

    /**
     * Lets a tab click be intercepted; the switch happens when the given action is run.
     */
    public interface OnInterceptTabClickListener {
        /**
         * The pager and tabs change only if the implementation calls action.run(); without that
         * call the click has no effect.
         */
        void interceptTabClick(int oldSelected, int newSelected, Action action);
    }

    /**
     * Listener for handling reselection events on tab items.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Runs the pending tab switch.
     */
    public interface Action {
        void run();
    }


    public void setOnInterceptTabClickListener(OnInterceptTabClickListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener reselectedListener) {
        this.reselectedListener = reselectedListener;
    }

    private class ActionImpl implements Action {
        private int newSelected;

        public void setNewSelected(int newSelected) {
            this.newSelected = newSelected;
        }

        @Override
        public void run() {
            // A click on the current page reports reselection, and setCurrentItem still runs
            // afterwards without smooth scrolling.
            int currentItem = viewPager.getCurrentItem();
            // Notify reselection when the current tab is clicked again
            if (reselectedListener != null && newSelected == currentItem) {
                reselectedListener.onTabReselected(newSelected);
            }
            viewPager.setCurrentItem(newSelected, false);
        }
    }
}
