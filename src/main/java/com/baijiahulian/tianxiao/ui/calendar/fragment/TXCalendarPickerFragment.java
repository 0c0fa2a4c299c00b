/*
 * Tab host that builds one picker tab for each enabled bit of a flag mask, in the fixed order day,
 * week, month, year, custom. initData reads the arguments, gives each enabled tab the next
 * position and picks the tab to open first. getFragment creates child fragments lazily into a
 * cache and hands them the shared bounds and result listener. Only the initially opened tab gets
 * the default start/end range. When the user leaves the custom tab, its selection is reset shortly
 * after.
 */
package com.baijiahulian.tianxiao.ui.calendar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.TXAbsViewPagerTabFragment;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXCalendarPickerResultListener;
import com.baijiahulian.tianxiao.ui.calendar.viewmodel.TXCalendarPickerViewModel;
import com.baijiahulian.tianxiao.utils.TXContextUtil;

/**
 * desc: 日期选择tab fragment
 */
public class TXCalendarPickerFragment extends TXAbsViewPagerTabFragment {

	private int mDateType;//选择的时间类型,这个是默认值
	private TXDate mStartDate;//被选择的FROM时间
	private TXDate mEndDate;//被选择的TO时间
	protected TXDate mMinDate;//不能早于minDate,为某天的时间戳
	protected TXDate mMaxDate;//不能晚于maxDate,为某天的时间戳
	/**
	 * Overwritten in initData with the number of enabled tabs.
	 */
	private int pagerCount = 5;//viewpager+tablayout的tab数量
	/**
	 * -1 marks a disabled tab; no pager position is negative, so the position checks never match
	 * it.
	 */
	private int dayPosition = -1;
	private int weekPosition = -1;
	private int monthPosition = -1;
	private int yearPosition = -1;
	private int customPosition = -1;
	private int mInitialPagerPosition;//第一次默认选中的tab

	/**
	 * Indexed by pager position and sized in initData once the tab count is known.
	 */
	private TXCalendarPickerAbstractFragment[] mFragments;

	private int mConfigFlag = TXCalendarPickerViewModel.FLAG_DAY | TXCalendarPickerViewModel.FLAG_WEEK | TXCalendarPickerViewModel.FLAG_MONTH | TXCalendarPickerViewModel.FLAG_YEAR | TXCalendarPickerViewModel.FLAG_CUSTOM;// 位标志: 1 日, 2 周, 4 月, 8 年, 16 自定义

	private TXCalendarPickerResultListener mListener;

	public static TXCalendarPickerFragment newInstance(TXContext config, int dateType, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate) {
		return newInstance(config, dateType, startDate, endDate, minDate, maxDate, TXCalendarPickerViewModel.FLAG_DAY | TXCalendarPickerViewModel.FLAG_WEEK | TXCalendarPickerViewModel.FLAG_MONTH | TXCalendarPickerViewModel.FLAG_YEAR | TXCalendarPickerViewModel.FLAG_CUSTOM);
	}

	/**
	 * configFlag is a bit mask of TXCalendarPickerViewModel.FLAG_* values; each set bit adds one
	 * tab.
	 */
	public static TXCalendarPickerFragment newInstance(
			TXContext config, int dateType, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, int configFlag) {
		Bundle data = new Bundle();
		TXContextUtil.wrapBundle(data, config);
		data.putInt("intent.type", dateType);

		data.putSerializable("intent.start.date", startDate);
		data.putSerializable("intent.end.date", endDate);
		data.putSerializable("intent.min.date", minDate);
		data.putSerializable("intent.max.date", maxDate);

		data.putInt("intent.config.flag", configFlag);
		TXCalendarPickerFragment fragment = new TXCalendarPickerFragment();
		fragment.setArguments(data);
		return fragment;
	}

	public void setListener(TXCalendarPickerResultListener listener) {
		mListener = listener;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle data = getArguments();
		if (data != null) {
			mDateType = data.getInt("intent.type", 0);
			mStartDate = (TXDate) data.getSerializable("intent.start.date");
			mEndDate = (TXDate) data.getSerializable("intent.end.date");
			mMinDate = (TXDate) data.getSerializable("intent.min.date");
			mMaxDate = (TXDate) data.getSerializable("intent.max.date");
			mConfigFlag = data.getInt("intent.config.flag", mConfigFlag);
		}

		// Positions are handed out in order. For example, with flags day, month and custom (1|4|16
		// = 21), day is 0, month 1 and custom 2, pagerCount ends at 3, and week and year stay -1.
		pagerCount = 0;

		if (hasFlag(TXCalendarPickerViewModel.FLAG_DAY)) {
			dayPosition = pagerCount++;
		}
		if (hasFlag(TXCalendarPickerViewModel.FLAG_WEEK)) {
			weekPosition = pagerCount++;
		}
		if (hasFlag(TXCalendarPickerViewModel.FLAG_MONTH)) {
			monthPosition = pagerCount++;
		}
		if (hasFlag(TXCalendarPickerViewModel.FLAG_YEAR)) {
			yearPosition = pagerCount++;
		}
		if (hasFlag(TXCalendarPickerViewModel.FLAG_CUSTOM)) {
			customPosition = pagerCount++;
		}

		mInitialPagerPosition = 0;

		// dateType uses the same codes as getType() in the tabs; a value outside 0–4 keeps the
		// first tab.
		switch (mDateType) {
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

		mFragments = new TXCalendarPickerAbstractFragment[pagerCount];
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.tx_fragment_calendar_picker;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A limit equal to the tab count keeps every tab alive, so cached fragments and their
		// selections survive tab switches.
		mViewPager.setOffscreenPageLimit(pagerCount);
		mViewPager.setCurrentItem(mInitialPagerPosition, false);
	}

	private boolean hasFlag(int flag) {
		// True only when every bit of flag is set in the mask.
		return (mConfigFlag & flag) == flag;
	}

	@Override
	public int getCount() {
		return pagerCount;
	}

	@Override
	public Fragment getFragment(int position) {
		// An out-of-range position falls back to the first tab.
		if (position < 0 || position >= getCount()) position = 0;

		if (mFragments[position] == null) {
			if (position == dayPosition) {
				mFragments[position] = TXCalendarPickerDayFragment.newInstance(this, mMinDate, mMaxDate);
			} else if (position == weekPosition) {
				mFragments[position] = TXCalendarPickerWeekFragment.newInstance(this, mMinDate, mMaxDate);
			} else if (position == monthPosition) {
				mFragments[position] = TXCalendarPickerMonthFragment.newInstance(this, mMinDate, mMaxDate);
			} else if (position == yearPosition) {
				mFragments[position] = TXCalendarPickerYearFragment.newInstance(this, mMinDate, mMaxDate);
			} else if (position == customPosition) {
				mFragments[position] = TXCalendarPickerCustomFragment.newInstance(this, mMinDate, mMaxDate);
			} else {
				mFragments[position] = TXCalendarPickerDayFragment.newInstance(this, mMinDate, mMaxDate);
			}
			mFragments[position].setListener(mListener);
			// Only the tab opened first is seeded with the default range; the others start with
			// nothing selected.
			if (position == mInitialPagerPosition) {
				mFragments[position].setArguments(mStartDate, mEndDate);
			}
		}
		return mFragments[position];
	}

	@Override
	public CharSequence getFragmentTitle(int position) {
		if (position == dayPosition) {
			return getString(R.string.tx_day);
		} else if (position == weekPosition) {
			return getString(R.string.tx_week);
		} else if (position == monthPosition) {
			return getString(R.string.tx_month);
		} else if (position == yearPosition) {
			return getString(R.string.tx_year);
		} else if (position == customPosition) {
			return getString(R.string.tx_custom);
		}
		// Default title when the position matches no enabled tab.
		return getString(R.string.tx_day);
	}


	/**
	 * Page that was selected before the current change; starts at 0, the position the pager opens
	 * on by default.
	 */
	private int mPagerPosition;

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// 离开自定义页时重置其选择
		if (mPagerPosition == customPosition) {
			// The reset runs after 200 ms on this thread's looper. If the caller opened on the
			// custom tab (type 4), the tab goes back to the original range; otherwise the custom
			// tab is cleared.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (mDateType == 4) {
						mFragments[customPosition].initData(mStartDate, mEndDate);
					} else {
						mFragments[customPosition].initData(null, null);
					}

				}
			}, 200);
		}
		// Recorded after the check so the next change can see which page was left.
		mPagerPosition = position;
	}

	@Override
	public boolean canScroll() {
		// Tabs can always be swiped.
		return true;
	}
}
