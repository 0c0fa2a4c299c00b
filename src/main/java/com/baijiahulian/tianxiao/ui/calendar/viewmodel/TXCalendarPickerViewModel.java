/*
 * Builds a drop-down calendar picker from tabbed pages for day, week, month, year and custom
 * ranges, shown in a ViewPager with a tab strip. A bit-flag mask chooses which pages exist. init()
 * gives each enabled page the next pager index, and the adapter lazily creates one page view model
 * per index in mViewModels. initData() records the drop-down slot and an optional preselected
 * range, then sends that range to the page whose type matches. Pages report picks through
 * onDoItemClick, which closes the menu, writes the date text into the drop-down tab and forwards
 * the item to the outside listener.
 */
package com.baijiahulian.tianxiao.ui.calendar.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.calendar.model.TXCalendarPickerModel;
import com.baijiahulian.tianxiao.views.PagerSlidingTabStrip;
import com.baijiahulian.tianxiao.views.UnScrollViewPager;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;

public class TXCalendarPickerViewModel implements TXOnItemClickListener<TXCalendarPickerModel> {
    /**
     * Mask bits; each set bit adds one page, always in the order day, week, month, year, custom.
     */
    public static final int FLAG_DAY = 0x0001;
    public static final int FLAG_WEEK = 0x0002;
    public static final int FLAG_MONTH = 0x0004;
    public static final int FLAG_YEAR = 0x0008;
    public static final int FLAG_CUSTOM = 0x0010;

    private Context mContext;
    private View mView;
    protected PagerSlidingTabStrip mTab;
    protected UnScrollViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Indexed by pager position; an entry is null until the adapter instantiates that page, and
     * becomes null again when the page is destroyed.
     */
    private TXCalendarPickerAbstractViewModel[] mViewModels;
    /**
     * Last selected page, starting at 0; onPageSelected reads it before overwriting it to detect
     * that the user left the custom page.
     */
    private int mPagerPosition;
    private int mInitialPagerPosition;

    /**
     * Replaced in init() by the number of enabled flags.
     */
    private int pagerCount = 5;//0 = day, 1 = week, 2 = month, 3 = year, 4 = cus

    /**
     * Pager index of each page type, or -1 when its flag is off, so a disabled type never equals a
     * real position.
     */
    private int dayPosition = -1;
    private int weekPosition = -1;
    private int monthPosition = -1;
    private int yearPosition = -1;
    private int customPosition = -1;

    private int mConfigFlag = FLAG_DAY | FLAG_WEEK | FLAG_MONTH | FLAG_YEAR | FLAG_CUSTOM;

    protected TXDate mMinDate;
    protected TXDate mMaxDate;

    private TXDropDownMenu mDropDownMenu;
    private TXOnItemClickListener<TXCalendarPickerModel> mItemClickListener;

    private int mPosition;//drop down position
    private TXCalendarPickerModel mInitialPickerDate;

    public TXCalendarPickerViewModel(Context context, TXDropDownMenu dm, final TXDate minDate, final TXDate maxDate) {
        mContext = context;
        mDropDownMenu = dm;
        mMinDate = minDate;
        mMaxDate = maxDate;
        init();
    }

    public TXCalendarPickerViewModel(Context context, TXDropDownMenu dm, final TXDate minDate, final TXDate maxDate, int mConfigFlag) {
        mContext = context;
        mDropDownMenu = dm;
        mMinDate = minDate;
        mMaxDate = maxDate;
        this.mConfigFlag = mConfigFlag;
        init();
    }

    /**
     * Positions are packed in flag order: with mConfigFlag = FLAG_WEEK | FLAG_YEAR, weekPosition
     * becomes 0, yearPosition 1 and pagerCount 2, while the other positions stay -1.
     */
    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tx_layout_calendar_picker, null, false);
        mTab = (PagerSlidingTabStrip) mView.findViewById(R.id.tx_viewpager_indicator);
        mViewPager = (UnScrollViewPager) mView.findViewById(R.id.tx_viewpager_vp);

        pagerCount = 0;
        if (hasFlag(FLAG_DAY))
            dayPosition = pagerCount++;
        if (hasFlag(FLAG_WEEK))
            weekPosition = pagerCount++;
        if (hasFlag(FLAG_MONTH))
            monthPosition = pagerCount++;
        if (hasFlag(FLAG_YEAR))
            yearPosition = pagerCount++;
        if (hasFlag(FLAG_CUSTOM))
            customPosition = pagerCount++;

        mViewModels = new TXCalendarPickerAbstractViewModel[pagerCount];

        mPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCanScroll(true);
        // A limit equal to the page count keeps every created page alive while others are shown,
        // so a page keeps its state when the user switches tabs.
        mViewPager.setOffscreenPageLimit(pagerCount);
        mTab.setViewPager(mViewPager);
        // The adapter is also the page change listener, so it sees every tab switch in
        // onPageSelected.
        mTab.setOnPageChangeListener(mPagerAdapter);
    }

    private boolean hasFlag(int flag) {
        // True only when every bit of flag is set in the mask.
        return (mConfigFlag & flag) == flag;
    }

    /**
     * 初始化选中的时间
     *
     * @param position 下拉菜单中的位置
     * @param initDate 最终选择日期，可为null
     */
    public void initData(int position, TXCalendarPickerModel initDate) {
        mPosition = position;
        mInitialPickerDate = initDate;
        // Day page is the default when initDate is null or its type matches no case below.
        mInitialPagerPosition = dayPosition;
        // type: 0 = day, 1 = week, 2 = month, 3 = year, 4 = custom
        switch (initDate == null ? -1 : initDate.type) {
            case 0:
                mInitialPagerPosition = dayPosition;
                break;
            case 1:
                mInitialPagerPosition = weekPosition;
                break;
            case 2:
                mInitialPagerPosition = monthPosition;
                break;
            case 3:
                mInitialPagerPosition = yearPosition;
                break;
            case 4:
                mInitialPagerPosition = customPosition;
                break;
        }
        // Only pages that already exist are updated here; pages created later read
        // mInitialPickerDate in instantiateItem instead. Every existing page other than the target
        // is cleared, so only one page shows a preselection.
        for (int i = 0; i < pagerCount; i++) {
            if (mViewModels[i] != null) {
                if (i == mInitialPagerPosition && initDate != null)
                    mViewModels[i].initData(initDate.startDate, initDate.endDate);
                else
                    mViewModels[i].initData(null, null);
            }
        }
        // Jumps straight to the page of the preselected type without a scroll animation.
        mViewPager.setCurrentItem(mInitialPagerPosition, false);
    }

    public View getView() {
        return mView;
    }

    public void setItemClickListener(TXOnItemClickListener<TXCalendarPickerModel> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onDoItemClick(TXCalendarPickerModel item) {
        // The menu closes even for a null item, so a page can dismiss the picker without changing
        // the tab text or notifying the listener.
        mDropDownMenu.dismiss();
        if (item == null)
            return;
        mDropDownMenu.setTabText(item.getDateStr(), mPosition);
        if (mItemClickListener != null)
            mItemClickListener.onDoItemClick(item);
    }

    public int getTabPosition() {
        return mPosition;
    }

    /**
     * Serves the page view models as pager items and tracks page changes to reset the custom page.
     */
    public class ViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return pagerCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view model as the key object, so the match is made
            // through its view.
            return view == ((TXCalendarPickerAbstractViewModel) object).getView();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TXDate dayStartDate = null;
            TXDate dayEndDate = null;
            // Only the page being opened first receives the preselected range; every other page
            // starts with null dates.
            if (position == mInitialPagerPosition && mInitialPickerDate != null) {
                dayStartDate = mInitialPickerDate.startDate;
                dayEndDate = mInitialPickerDate.endDate;
            }

            if (position == dayPosition) {
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerDayViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            } else if (position == weekPosition) {
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerWeekViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            } else if (position == monthPosition) {
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerMonthViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            } else if (position == yearPosition) {
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerYearViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            } else if (position == customPosition) {
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerCustomViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            } else {
                // A position that matches no type falls back to a day page.
                if (mViewModels[position] == null)
                    mViewModels[position] = new TXCalendarPickerDayViewModel(mContext, dayStartDate, dayEndDate, mMinDate, mMaxDate, TXCalendarPickerViewModel.this);
            }
            container.addView(mViewModels[position].getView());
            return mViewModels[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            TXCalendarPickerAbstractViewModel viewModel = (TXCalendarPickerAbstractViewModel) object;
            container.removeView(viewModel.getView());
            viewModel.destroy();
            // The slot is cleared so that the next instantiateItem call for this position builds a
            // fresh view model.
            if (position >= 0 && position < pagerCount)
                mViewModels[position] = null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position mapping as instantiateItem, with the day title as
            // the fallback.
            if (position == dayPosition)
                return mContext.getString(R.string.tx_day);
            else if (position == weekPosition)
                return mContext.getString(R.string.tx_week);
            else if (position == monthPosition)
                return mContext.getString(R.string.tx_month);
            else if (position == yearPosition)
                return mContext.getString(R.string.tx_year);
            else if (position == customPosition)
                return mContext.getString(R.string.tx_custom);
            else
                return mContext.getString(R.string.tx_day);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // mPagerPosition still holds the previous page at this point. If the initial selection
            // was a custom range (type 4), the custom page is restored to that range rather than
            // cleared.
            if (mPagerPosition == customPosition) {
                //when leaving the custom page, reset its start date and end date after 200 ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInitialPickerDate != null && mInitialPickerDate.type == 4)
                            mViewModels[customPosition].initData(mInitialPickerDate.startDate, mInitialPickerDate.endDate);
                        else
                            mViewModels[customPosition].initData(null, null);
                    }
                }, 200);
            }
            // Must run after the check above so the next change compares against this page.
            mPagerPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
