/*
 * Base dialog fragment that, like the activity base, serves as its own TXContext with a campus id
 * and name read from its arguments, and reports page start and end to MobclickAgent while resumed.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.umeng.analytics.MobclickAgent;

public class TXBaseDialogFragment extends DialogFragment implements TXContext {
    private static final String TAG = TXBaseDialogFragment.class.getSimpleName();

    protected long mCampusId = -1;
    protected String mCampusName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are read in onActivityCreated, so before then the id is -1 and the name is null.
        mCampusId = TXContextUtil.getCampusId(getArguments());
        mCampusName = TXContextUtil.getCampusName(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG);
        super.onPause();
    }

    /**
     * Default hook returning false; nothing in this class calls it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isActive() {
        return isAdded();
    }

    @Override
    public Context getAndroidContext() {
        // getContext returns null once the fragment is detached.
        return getContext();
    }

    @Override
    public long getCampusId() {
        return mCampusId;
    }

    @Override
    public String getCampusName() {
        return mCampusName;
    }

    public void updateTxContext(long campusId, String campusName) {
        this.mCampusId = campusId;
        this.mCampusName = campusName;
    }

    public TXContext getTxContext() {
        return this;
    }
}
