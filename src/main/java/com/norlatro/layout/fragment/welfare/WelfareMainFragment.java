/*
 * Welfare pager container that opens WelfareCenterFragment first, passing on its own arguments.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.base.BaseHViewPagerFragment;

public class WelfareMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        setFirstFragment(WelfareCenterFragment.class, getArguments());
    }
}
