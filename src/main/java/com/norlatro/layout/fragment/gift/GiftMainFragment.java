/*
 * Opens a pager fragment whose first page is GiftCenterFragment, handing it this fragment's own
 * arguments.
 */
package com.norlatro.layout.fragment.gift;

import com.norlatro.layout.base.BaseHViewPagerFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        setFirstFragment(GiftCenterFragment.class, getArguments());
    }

}
