package com.norlatro.layout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈ViewPager的Fragment适配器，页面可动态添加和移除
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置页面列表（直接持有调用方的列表）
     */
    public void setFragments(List<Fragment> fragments, List<String> titles) {
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        int index = mFragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        mFragments.remove(index);
        if (index < mTitles.size()) {
            mTitles.remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    // 以页面对象区分，同一位置换了页面时不复用旧页面
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    // 仍在栈中的页面不随滑出而销毁：返回时保留其视图与状态；移出栈的页面才移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!mFragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : "";
    }
}
