package com.baijiahulian.tianxiao.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.PagerSlidingTabStrip;
import com.baijiahulian.tianxiao.views.UnScrollViewPager;
import com.baijiahulian.vellelor.ui.TXBaseFragment;

/**
 * Base for a fragment of tabs over pages of child fragments. The content layout must hold a
 * PagerSlidingTabStrip with id tx_viewpager_indicator and an UnScrollViewPager with id
 * tx_viewpager_vp. initData runs first in onActivityCreated, before the pages are counted.
 */
public abstract class TXAbsViewPagerTabFragment extends TXBaseFragment implements ViewPager.OnPageChangeListener {

    protected PagerSlidingTabStrip mTabStrip;
    protected UnScrollViewPager mViewPager;

    /**
     * Layout of the tabs and the pager.
     */
    public abstract int getContentLayoutId();

    public abstract int getCount();

    public abstract Fragment getFragment(int position);

    public abstract CharSequence getFragmentTitle(int position);

    /**
     * Reads what getCount and getFragment need; called before the pager gets its adapter.
     */
    public void initData() {
    }

    /**
     * Whether the pages can be swiped; the tabs switch them either way.
     */
    public boolean canScroll() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tx_viewpager_indicator);
        mViewPager = (UnScrollViewPager) view.findViewById(R.id.tx_viewpager_vp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        mViewPager.setCanScroll(canScroll());
        // Child fragments, so the pages live and die with this fragment.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return TXAbsViewPagerTabFragment.this.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getFragmentTitle(position);
        }
    }
}
