/*
 * Shows a date-range calendar inside a hosted TXCalendarPickerFragment and returns the chosen
 * range to the caller. Each launchForResult overload packs type, start, end, min and max dates
 * into intent extras. onCreate reads them back, builds the fragment and registers this activity as
 * its listener. onResult sends type, start and end back under the same extra keys and finishes.
 * The type is passed through unchanged, so a caller can tell several pickers apart when they share
 * one result handler.
 */
package com.baijiahulian.tianxiao.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.calendar.fragment.TXCalendarPickerFragment;
import com.baijiahulian.tianxiao.ui.calendar.listener.TXCalendarPickerResultListener;
import com.baijiahulian.tianxiao.utils.TXContextUtil;

/**
 * 日历选择界面
 */
public class TXCalendarPickerActivity extends TXBaseActivity implements TXCalendarPickerResultListener {
    private static final String TAG = "TXCalendarPickerActivity";
    protected TXDate mMinDate;
    protected TXDate mMaxDate;

    /**
     * @param type        keep the same with result
     * @param minDate     binding minDate : optional
     * @param maxDate     binding maxDate : optional
     * @param requestCode the result one
     */
    public static void launchForResult(Activity activity, TXContext context, int type, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, int requestCode) {
        // Dates go in as Serializable extras and are cast back to TXDate in onCreate, so these
        // keys must match the ones read there.
        Intent intent = new Intent(activity, TXCalendarPickerActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra("intent.type", type);
        intent.putExtra("intent.start.date", startDate);
        intent.putExtra("intent.end.date", endDate);
        intent.putExtra("intent.max.date", maxDate);
        intent.putExtra("intent.min.date", minDate);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param type        keep the same with result
     * @param minDate     binding minDate : optional
     * @param maxDate     binding maxDate : optional
     * @param requestCode the result one
     */
    public static void launchForResult(Fragment fragment, TXContext context, int type, TXDate startDate, TXDate endDate, TXDate minDate, TXDate maxDate, int requestCode) {
        // Uses the same extras as the Activity overload, but is started from the fragment so the
        // result goes to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), TXCalendarPickerActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra("intent.type", type);
        intent.putExtra("intent.start.date", startDate);
        intent.putExtra("intent.end.date", endDate);
        intent.putExtra("intent.max.date", maxDate);
        intent.putExtra("intent.min.date", minDate);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_activity_calender_picker);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tx_select_date);
        showBackBtn();

        // Missing extras fall back to type 0 and null dates, and the fragment receives them as
        // they are.
        int type = getIntent().getIntExtra("intent.type", 0);
        TXDate startDate = (TXDate) getIntent().getSerializableExtra("intent.start.date");
        TXDate endDate = (TXDate) getIntent().getSerializableExtra("intent.end.date");
        TXDate maxDate = (TXDate) getIntent().getSerializableExtra("intent.max.date");
        TXDate minDate = (TXDate) getIntent().getSerializableExtra("intent.min.date");

        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag avoids adding a second one when the activity is recreated
        // and the fragment manager has already restored the old fragment.
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = TXCalendarPickerFragment.newInstance(this, type, startDate, endDate, minDate, maxDate);
            ((TXCalendarPickerFragment) fragment).setListener(this);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            fm.beginTransaction().add(R.id.fl_content, fragment, TAG).commitAllowingStateLoss();
        }

    }

    @Override
    public void onResult(int type, TXDate start, TXDate end) {
        // The result uses the launch keys, so the caller reads type, start and end with the same
        // names it used to start the picker.
        Intent intent = new Intent();
        intent.putExtra("intent.type", type);
        intent.putExtra("intent.start.date", start);
        intent.putExtra("intent.end.date", end);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
