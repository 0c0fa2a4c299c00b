/*
 * Runs a search screen with an input box, a clear icon, a cancel action and two stacked
 * containers: one holds an initial fragment shown while the box is empty, the other a result
 * fragment shown once a key is searched. Subclasses supply both fragments and receive callbacks
 * for key changes, searches and result clicks. Typing feeds autoSearch when real-time search is
 * on, the keyboard's search action feeds doSearch, and emptying the box brings back the initial
 * container and clears the result fragment. The window's dim-behind flag is added whenever results
 * are shown and cleared whenever the initial page returns.
 */
package com.baijiahulian.vellelor.ui;

import com.baijiahulian.tianxiao.ui.TXAbsSearchFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;

/**
 * 搜索页面
 */
public abstract class TXAbstractSearchActivity extends TXBaseActivity implements View.OnClickListener {
    private static final String TAG = "TXAbstractSearchActivity";
    private EditText mEtSearch;
    private ImageView mIvClearEt;
    protected FrameLayout mFlResult;
    protected FrameLayout mFlInitial;
    /**
     * Null until onPostCreate installs it, so the text watcher and both search methods null-check
     * it before use.
     */
    protected TXAbsSearchFragment mSearchResultFragment;
    protected Fragment mInitialFragment;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_abstract_search);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlResult = (FrameLayout) findViewById(R.id.fl_result);
        mFlInitial = (FrameLayout) findViewById(R.id.fl_initial);
        mEtSearch = (EditText) findViewById(R.id.tx_search_et_search);
        mEtSearch.setHint(getSearchHint());
        // Only the keyboard's search action is consumed; any other action returns false and is
        // left to the default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Passes false because the text is already in the box; doSearch still hides
                    // the keyboard afterwards.
                    doSearch(mEtSearch.getText().toString(), false);
                    return true;
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw length is tested, so a box holding only spaces shows the clear icon, yet
                // autoSearch returns at once on the trimmed key and the visible container stays as
                // it was.
                if (s.length() > 0) {
                    mIvClearEt.setVisibility(View.VISIBLE);
                    if (isRealTimeSearch()) {
                        autoSearch(mEtSearch.getText().toString());
                    }
                } else {
                    mIvClearEt.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mFlInitial.setVisibility(View.VISIBLE);
                    mFlResult.setVisibility(View.GONE);
                    if (mSearchResultFragment != null)
                        mSearchResultFragment.clearResultData();
                }
                // Runs on every edit, including the one that empties the box, after the containers
                // have been switched; the key passed is trimmed.
                onSearchKeyChange(mEtSearch.getText().toString().trim());
            }
        });
        mIvClearEt = (ImageView) findViewById(R.id.tx_search_iv_clear);
        mIvClearEt.setOnClickListener(this);
        setRight(getString(R.string.tx_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // Both fragments are created before the first-page key is read, so doSearch below finds
        // mSearchResultFragment set. replace drops any fragments restored from saved state.
        mInitialFragment = createInitialFragment();
        fm.beginTransaction().replace(R.id.fl_initial, mInitialFragment).commitAllowingStateLoss();
        mSearchResultFragment = createFragment();
        fm.beginTransaction().replace(R.id.fl_result, mSearchResultFragment).commitAllowingStateLoss();
        // The default loadFirstPageKey returns null, which takes the else branch and leaves the
        // initial page showing.
        String firstKey = loadFirstPageKey();
        if (firstKey != null && !TextUtils.isEmpty(firstKey.trim())) {
            // Passing true writes the key into the box, and that change also fires the text
            // watcher set up in onCreate.
            doSearch(firstKey, true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mFlInitial.setVisibility(View.VISIBLE);
            mFlResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Posting defers the focus request and keyboard until the view's message queue runs it,
        // after onPostResume has returned.
        mEtSearch.post(new Runnable() {
            @Override
            public void run() {
                mEtSearch.requestFocus();
                InputMethodUtils.showSoftInput(mEtSearch);
            }
        });
    }

    protected void setEditText(String key) {
        mEtSearch.setText(key);
        // Moves the cursor to the end of the new text; skipped for an empty key. setText itself
        // fires the text watcher.
        if (!TextUtils.isEmpty(key))
            mEtSearch.setSelection(mEtSearch.getText().length());
    }

    /**
     * A blank or null key returns without touching the containers or the dim flag. Otherwise
     * results are shown and the key is trimmed, so typing "ab" then "ab " gives the same trimmed
     * key twice.
     */
    protected void autoSearch(String key) {
        if (key == null || TextUtils.isEmpty(key.trim())) {
            return;
        }
        key = key.trim();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mFlResult.setVisibility(View.VISIBLE);
        mFlInitial.setVisibility(View.GONE);

        if (mSearchResultFragment != null) {
            // If the fragment reports the same key, as in the "ab " case, nothing is searched and
            // onAutoSearch is not called.
            if (key.equals(mSearchResultFragment.getSearchKey()))
                return;
            mSearchResultFragment.search(key);
        }
        onAutoSearch(key);
    }

    /**
     * Unlike autoSearch, this searches again even when the key is unchanged. A blank key skips the
     * search and onDoSearch, but the box is still filled when asked and the keyboard is still
     * hidden.
     */
    public void doSearch(String key, boolean autoFillEditText) {
        if (key != null && !TextUtils.isEmpty(key.trim())) {
            key = key.trim();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mFlResult.setVisibility(View.VISIBLE);
            mFlInitial.setVisibility(View.GONE);
            if (mSearchResultFragment != null)
                mSearchResultFragment.search(key);
            onDoSearch(key);
        }
        // key is trimmed only inside the branch above, so doSearch("  ", true) writes the
        // untrimmed spaces into the box.
        if (autoFillEditText)
            setEditText(key);
        hideSoftInput();
    }

    public void hideSoftInput() {
        mEtSearch.clearFocus();
        InputMethodUtils.hideSoftInput(mEtSearch);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_search_iv_clear) {
            // Emptying the text goes through afterTextChanged's empty branch, which restores the
            // initial page and clears results.
            mEtSearch.setText("");
        }
    }

    public boolean isInitialPageVisible() {
        return mFlInitial.getVisibility() == View.VISIBLE;
    }

    public void setSearchHint(String hint) {
        mEtSearch.setHint(hint);
    }

    protected String getSearchHint() {
        return getString(R.string.abs_search_search_key_is_empty);
    }

    /**
     * 输入搜索关键字发生变化的回调
     */
    protected abstract void onSearchKeyChange(String searchKey);

    /**
     * 回车直接开始搜索的回调
     */
    protected abstract void onDoSearch(String searchKey);

    /**
     * 实时搜索的回调
     */
    protected abstract void onAutoSearch(String searchKey);

    /**
     * 点击搜索结果
     */
    public abstract void onResultItemClick(String id);

    @Override
    public int getTitleMode() {
        return 6;
    }

    /**
     * 是否开启实时搜索，默认支持
     */
    protected boolean isRealTimeSearch() {
        return true;
    }

    /**
     * 加载首页默认的搜索关键字
     */
    public String loadFirstPageKey() {
        return null;
    }

    /**
     * 创建搜索结果界面
     */
    protected abstract TXAbsSearchFragment createFragment();

    /**
     * 创建首页面
     */
    protected abstract Fragment createInitialFragment();
}
