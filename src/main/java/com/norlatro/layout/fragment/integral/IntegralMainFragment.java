/*
 * Opens IntegralWebFragment as the first child page and hands it this fragment's arguments bundle.
 */
package com.norlatro.layout.fragment.integral;

import com.norlatro.layout.base.BaseHViewPagerFragment;

/**
 * Header Viewpager 的Fragment
 * 积分商城的主界面
 */
public class IntegralMainFragment extends BaseHViewPagerFragment{

	@Override
	public void initFragment() {
		setFirstFragment(IntegralWebFragment.class, getArguments());
	}
	
}
