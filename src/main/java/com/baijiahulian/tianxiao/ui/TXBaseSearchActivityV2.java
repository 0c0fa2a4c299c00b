/*
 * Search screen whose first page is a search-history fragment. While that page is visible, typing
 * filters the history, and each submitted search or tapped result key is saved under the
 * subclass's cache key. The automatic search on first entry is turned off.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXAbstractSearchActivity;
import com.baijiahulian.vellelor.ui.TXSearchHistoryFragment;
import android.support.v4.app.Fragment;

public abstract class TXBaseSearchActivityV2 extends TXAbstractSearchActivity {
    private static final String TAG = TXBaseSearchActivityV2.class.getSimpleName();

    protected TXSearchHistoryFragment mInitialFragment;

    @Override
    protected Fragment createInitialFragment() {
        // Kept so that later callbacks can reach the history page; each of them checks for null
        // first.
        mInitialFragment = TXSearchHistoryFragment.newInstance(this, getCacheKey(), getTitleMode());
        return mInitialFragment;
    }

    /**
     * Cache key passed to the history fragment when it is created.
     */
    protected abstract String getCacheKey();

    @Override
    protected void onSearchKeyChange(String key) {
        if (isInitialPageVisible() && mInitialFragment != null) {
            mInitialFragment.filterSearchHistory(key);
        }
    }

    @Override
    protected void onDoSearch(String searchKey) {
        if (mInitialFragment != null) {
            mInitialFragment.saveSearchHistory(searchKey);
        }
    }

    @Override
    protected void onAutoSearch(String defaultKey) {
        //屏蔽第一次进入的自动搜索
    }

    @Override
    public void onResultItemClick(String key) {
        if (mInitialFragment != null) {
            mInitialFragment.saveSearchHistory(key);
        }
    }
}
