/*
 * Base fragment that acts as its own TXContext: once the host activity is created, it reads the
 * campus id and name from the fragment arguments. It reports page start and end to the analytics
 * agent as it resumes and pauses. Subclasses can replace the campus values with updateTxContext
 * and can override onBackPressed to consume back events.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */

public class TXBaseFragment extends Fragment implements TXContext {
    /**
     * Private and static, so every subclass reports to analytics under this same page name.
     */
    private static final String TAG = "TXBaseFragment";

    /**
     * Stays -1 until onActivityCreated reads the arguments or updateTxContext sets it.
     */
    protected long mCampusId = -1;
    protected String mCampusName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // The end event is sent before super.onPause, pairing each onPageStart from onResume under
        // the same TAG.
        MobclickAgent.onPageEnd(TAG);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求处理时, 用于判断是否可以进行UI操作
     */
    public boolean isActive() {
        // isAdded turns false once the fragment leaves its activity, so late request callbacks
        // should skip UI work.
        return isAdded();
    }

    @Override
    public Context getAndroidContext() {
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

    /**
     * Overwrites the values read from the arguments; a later onActivityCreated replaces them
     * again.
     */
    public void updateTxContext(long campusId, String campusName) {
        this.mCampusId = campusId;
        this.mCampusName = campusName;
    }

    public TXContext getTxContext() {
        return this;
    }

    /**
     * 需要自行实现该方法返回 true 才能处理事件
     * @return true为处理了该事件
     */
    public boolean onBackPressed() {
        // False leaves the back event unconsumed.
        return false;
    }
}
