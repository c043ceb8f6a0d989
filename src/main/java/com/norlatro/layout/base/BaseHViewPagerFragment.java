/*
 * Fragment that runs a horizontal pager as a navigation stack: page 0 is a root BaseFirstFragment
 * built by setFirstFragment, goForward and goForwordAndClose push pages, and goBack pops them.
 * Sizes are read from mFragments right after adapter calls, so the list and the adapter are
 * expected to share one list. When the pushed fragment has the same class as the last one pushed,
 * a blank Fragment spacer goes in front of it, and the removal paths take such a spacer away
 * together with the page above it. The switching flag blocks navigation from the start of goBack
 * until its delayed removal has run. setFirstFragment must be called before the view is created,
 * because initView adds currentFragment as the first page.
 */
package com.norlatro.layout.base;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.FragmentPageAdapter;
import com.norlatro.layout.widget.HorizontalViewPager;

import java.util.ArrayList;

public abstract class BaseHViewPagerFragment extends BaseFirstFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    public ArrayList<Fragment> mFragments;
    public FragmentPageAdapter pagerAdapter;
    public HorizontalViewPager viewPager;
    public BaseFirstFragment currentFragment;
    public View mContentView;
    /**
     * True from the start of goBack until its delayed removal runs; goBack, goForward and
     * goForwordAndClose do nothing while it is set.
     */
    private boolean switching = false;
    /**
     * Class of the page most recently brought to the top; a push compares against it to decide
     * whether a spacer is needed, and isAtRoot reads it.
     */
    private Class lastFragmentClass;
    /**
     * Index of the selected page, kept in step by onPageSelected and by the navigation methods.
     */
    public int mIndex = 0;

    public boolean isSwitching() {
        return switching;
    }

    public BaseFirstFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public View getContentView() {
        // Returns null because this class builds its own view in onCreateView.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity())
                .getLayoutView("mixsdk_fragment_viewpager_base_h");
        initView();
        return mContentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results only to the page at mIndex, guarded against a null list, an
        // empty list, an out-of-range index and a null entry.
        if (mFragments != null && mIndex < mFragments.size()&&mFragments.size()>0&&mFragments.get(mIndex)!=null) {
            mFragments.get(mIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void initView(){
        viewPager = (HorizontalViewPager) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView,"mixsdk_view_pager_home");
        mFragments = new ArrayList<>();
        // A limit of 1 keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // currentFragment comes from setFirstFragment; if that was never called, a null entry
        // becomes page 0.
        mFragments.add(currentFragment);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager());
        // The title list is empty, and every page added later gets an empty title.
        pagerAdapter.setFragments(mFragments,new ArrayList<String>());
        viewPager.setAdapter(pagerAdapter);

        //页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                // Selecting page 0 reruns the root's initData2, and selecting any other page calls
                // the root's initListener2, not a method of the selected page.
                if(mIndex == 0){
                    currentFragment.initData2();
                }else{
                    currentFragment.initListener2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);

    }

    public void goBack() {
        if (mFragments.size() > 1&&switching==false) {
            // Only plain Fragment instances match Fragment.class, which here means the spacers.
            // Example: [root, A, spacer, A] selects index 1 at once, then after 400 ms removes the
            // top two pages, leaving [root, A] with mIndex 1.
            if (mFragments.size() > 2 && mFragments.get(mFragments.size() - 2).getClass().equals(Fragment.class) ) {
                lastFragmentClass =  mFragments.get(mFragments.size() - 3).getClass();
                switching = true;
                mIndex = mFragments.size() - 3;
                viewPager.setCurrentItem(mIndex);
                // The pages above the target stay in the list until this runs 400 ms after the
                // page change is requested, and switching stays true for that time.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.removeFragment(mFragments.get(mFragments.size() - 1));
                        pagerAdapter.removeFragment(mFragments.get(mFragments.size() - 1));
                        mIndex = mFragments.size()-1;
                        switching = false;
                    }
                },400);
            } else if (mFragments.size()>1){
                lastFragmentClass =  mFragments.get(mFragments.size() - 2).getClass();
                switching = true;
                mIndex = mFragments.size() - 2;
                viewPager.setCurrentItem(mIndex);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getChildFragmentManager().beginTransaction().remove(mFragments.get(mFragments.size() - 1)).commit();
                        pagerAdapter.removeFragment(mFragments.get(mFragments.size() - 1));
                        mIndex = mFragments.size()-1;
                        switching = false;
                    }
                },400);
            }
        }
    }

    public void goForward(Fragment fragment){
        if(fragment!=null) {
            // A fragment that is already added, or a push made while switching is true, is
            // ignored.
            if (!fragment.isAdded()&&switching==false) {
                // Example: [root, A] pushing another A gives [root, A, spacer, A] with mIndex 3;
                // pushing B instead gives [root, A, B] with mIndex 2.
                if(fragment.getClass().equals(lastFragmentClass)){
                    pagerAdapter.addFragment(new Fragment(),"");
                    pagerAdapter.addFragment(fragment,"");
                    mIndex = mFragments.size()-1;
                    viewPager.setCurrentItem(mIndex);
                }else{
                    pagerAdapter.addFragment(fragment,"");
                    mIndex = mFragments.size()-1;
                    viewPager.setCurrentItem(mIndex);
                }
                lastFragmentClass = fragment.getClass();
            }
        }
    }

    public void goForwordAndClose(Fragment fragment) {
        if(fragment!=null) {
            if (!fragment.isAdded()&&switching==false) {
                // Removes the current top page at once, even when that is the root, then removes a
                // spacer if one is now on top. Example: [root, A, spacer, A] replaced by B becomes
                // [root, A], then [root, A, B] with mIndex 2.
                pagerAdapter.removeFragment(mFragments.get(mFragments.size() - 1));
                if (mFragments.size() > 0 && mFragments.get(mFragments.size() - 1).getClass().equals(Fragment.class)) {
                    pagerAdapter.removeFragment(mFragments.get(mFragments.size() - 1));
                }
                if(fragment.getClass().equals(lastFragmentClass)){
                    pagerAdapter.addFragment(new Fragment(), "");
                    pagerAdapter.addFragment(fragment, "");
                    mIndex = mFragments.size() - 1;
                    viewPager.setCurrentItem(mIndex);
                }else{
                    pagerAdapter.addFragment(fragment, "");
                    mIndex = mFragments.size() - 1;
                    viewPager.setCurrentItem(mIndex);
                }
                lastFragmentClass = fragment.getClass();
            }
        }
    }

    /**
     * True with at most one page, or with exactly two pages when no push has been recorded or the
     * last pushed class is the root's class; three or more pages always give false.
     */
    public boolean isAtRoot(){
        boolean result = false;
        if(mFragments.size()<=1){
            result = true;
        }else{
            if(mFragments.size()==2){
                if(lastFragmentClass==null||lastFragmentClass.equals(currentFragment.getClass())){
                    result = true;
                }else{
                    result = false;
                }
            }else{
                result = false;
            }
        }
        return result;
    }

    @Override
    public void initData2() {
        // Forwards to the root only while the pager shows page 0.
        if(mIndex == 0){
            currentFragment.initData2();
        }
    }

    @Override
    public void initListener2() {
        if(mIndex == 0){
            currentFragment.initListener2();
        }
    }

    public Fragment setFirstFragment(Class<? extends BaseFirstFragment> fragment, Bundle args){
        try {
            // Builds the root through its no-argument constructor. On failure the exception is
            // only printed and currentFragment keeps its previous value.
            currentFragment = fragment.newInstance();
            currentFragment.setArguments(args);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // Returns this host so it can be attached directly, while setFirstFragmentAndGet returns
        // the root page itself.
        return BaseHViewPagerFragment.this;
    }

    public Fragment setFirstFragmentAndGet(Class<? extends BaseFirstFragment> fragment, Bundle args){
        try {
            currentFragment = fragment.newInstance();
            currentFragment.setArguments(args);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return currentFragment;
    }
}
