/*
 * Hosts the h5 pages in a header view pager. Its first child is H5PublicFragment, which is handed
 * this fragment's arguments bundle.
 */
package com.norlatro.layout.fragment.h5;

import com.norlatro.layout.base.BaseHViewPagerFragment;

public class H5MainFragment extends BaseHViewPagerFragment {

	@Override
	public void initFragment() {
		setFirstFragment(H5PublicFragment.class, getArguments());
	}

}
