/*
 * Base view model for one dropdown filter panel. The constructor inflates a shared layout holding
 * a search bar, a content frame filled by the subclass's getContentView and a cancel, reset and
 * confirm bar, then registers itself as the menu's dismiss listener. Typed or submitted search
 * text goes through doSearch, which cancels the pending search and load-more handles before asking
 * the search listener for a new one. Other requests collected in mRequestList are cancelled
 * together in doPopDismiss when the popup closes. Callers set listeners, then call initData each
 * time the tab opens to reset the search and hand in fresh filter data.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：筛选的ViewModel基类
 */

public abstract class TXBaseFilterViewModel<T> implements View.OnClickListener,
        TXBaseFilterDataProcessInterface<T>,
        TXBaseFilterSettingInterface, TXOnPopDismissListener {

    private Context mContext;
    protected View mView;
    protected View mViewSearch;
    protected EditText mEtSearch;
    protected ImageView mIvClear;
    protected View mViewContent;
    protected View mViewBottom;
    protected TextView mTvCancel;
    protected TextView mTvReset;
    protected TextView mTvConfirm;
    protected TXOnConfirmListener mConfirmListener;
    protected TXOnSearchListener mSearchListener;
    protected TXOnLoadMoreListener mLoadMoreListener;
    protected TXOnRefreshListener mRefreshListener;
    protected FrameLayout mFlContent;
    private TXDropDownMenu mDropDownMenu;
    private int mPosition;
    protected TXResourceManager.Cancelable mSearchRequest;// 搜索请求的tag
    protected TXResourceManager.Cancelable mLoadRequest; // 加载更多请求的tag

    private String mSearchKey; // 最近一次搜索的关键字
    // 标记是否需要搜索
    private boolean mEnableSearch = false;
    // 标记是否需要显示bottom
    private boolean mIsShowBottom = false;
    // 是否显示加载更多
    private boolean mLoadMoreEnabled = true;
    // 是否修改标题
    private boolean mEnableUpdateTitle = false;
    // 是否是第一次加载
    private boolean mIsFirstLoad = true;
    // 此列表主要用来记录标记请求，在dismiss调用的时候统一调用终止请求方法
    protected List<TXResourceManager.Cancelable> mRequestList = new ArrayList<>();

    protected static final int TYPE_CELL_NULL = 100;

    public TXBaseFilterViewModel(Context context, TXDropDownMenu dropDownMenu) {
        // With a null context nothing is built: every view stays null and the model is not
        // registered with the menu.
        if (null == context) return;
        mContext = context;
        mDropDownMenu = dropDownMenu;
        // init calls the abstract getContentView from inside this constructor, so a subclass's own
        // field initialisers have not run yet when it is called.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tx_layout_base_dropdownmenu_multi_choise, null, false);
        mViewSearch = mView.findViewById(R.id.view_search);
        mFlContent = (FrameLayout) mView.findViewById(R.id.base_multi_choice_content_fl);
        mViewBottom = mView.findViewById(R.id.base_multi_choice_bottom_ll);
        mEtSearch = (EditText) mView.findViewById(R.id.et_search);
        mIvClear = (ImageView) mView.findViewById(R.id.iv_clear);
        mTvCancel = (TextView) mView.findViewById(R.id.base_multi_choice_cacnel_tv);
        mTvReset = (TextView) mView.findViewById(R.id.base_multi_choice_reset_tv);
        mTvConfirm = (TextView) mView.findViewById(R.id.base_multi_choice_confirm_tv);

        mViewContent = getContentView(mContext, mFlContent);
        // Clearing the frame first leaves the subclass's view as its only child.
        mFlContent.removeAllViews();
        mFlContent.addView(mViewContent, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        // 监听输入框文字改变
        mEtSearch.addTextChangedListener(new MyTextWatcher());
        // 按搜索键收起键盘并搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the widget
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.hideSoftInput(mEtSearch); // 收起键盘
                    String key = mEtSearch.getText().toString();
                    // With search disabled, the keyboard still hides and the action is still
                    // consumed, but no request is made.
                    if (mEnableSearch) doSearch(key.trim()); // 调搜索接口
                    return true;
                }
                return false;
            }
        });
        // isShowBottom sets the starting state of the bottom bar; setBottomVisible can change it
        // later.
        mIsShowBottom = isShowBottom();
        if (mIsShowBottom) mViewBottom.setVisibility(View.VISIBLE);
        else mViewBottom.setVisibility(View.GONE);
        // Requires a non-null dropDownMenu; the dismiss registration is what makes doPopDismiss
        // reachable.
        mDropDownMenu.setDismissListener(this);
    }

    /**
     * 发起搜索
     *
     * @param key 搜索关键字
     */
    private void doSearch(String key) {
        // The key is recorded even when no search listener is set, so the repeat check in
        // MyTextWatcher compares against it.
        mSearchKey = key;
        if (mSearchListener != null) {
            // Both the pending search and the pending load-more are cancelled before the new
            // search starts.
            if (mSearchRequest != null) {
                mSearchRequest.cancel();
                mSearchRequest = null;
            }
            if (mLoadRequest != null) {
                mLoadRequest.cancel();
                mLoadRequest = null;
            }
            // The returned handle is kept so the next search or doPopDismiss can cancel it.
            mSearchRequest = mSearchListener.onDoSearch(key); // 调搜索接口
        }
    }

    class MyTextWatcher implements TextWatcher {

        private MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the box has text.
            if (s.length() <= 0) mIvClear.setVisibility(View.GONE);
            else mIvClear.setVisibility(View.VISIBLE);
            String key = s.toString();
            // A search runs only when search is enabled, the first-load guard is off, and the text
            // is either empty or has a non-blank trimmed form that differs from mSearchKey;
            // whitespace-only text never searches. With mSearchKey "math", typing "math " trims to
            // a repeat and is skipped, "maths" searches "maths", and clearing the box searches "".
            if ((mEnableSearch) &&
                    (!TextUtils.isEmpty(key.trim()) || key.length() <= 0) &&
                    !mIsFirstLoad &&
                    (TextUtils.isEmpty(key.trim()) || !key.trim().equals(mSearchKey))) {
                doSearch(key.trim()); // 调搜索接口
            } else {
                // Any change that does not search turns off the first-load guard, so a change
                // arriving while the guard is on is ignored and only unlocks later ones.
                mIsFirstLoad = false;
            }
        }
    }

    protected boolean isShowBottom() {
        return false; // 默认都不显示 bottom
    }

    /**
     * 将获取到的当前筛选最新数据传入供使用
     * @param filterData 数据
     */
    protected abstract void initFilterData(Object filterData);

    /**
     * 搜索事件第一次加载
     */
    public void initSearch() {
        // The guard is raised before the box is cleared so that clearing does not start a search,
        // and mSearchKey is reset so the first real key is never treated as a repeat.
        mIsFirstLoad = true;
        mSearchKey = "";
        mEtSearch.setText("");
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // When disabled, the bar is hidden and neither the watcher nor the search key sends
        // requests.
        mEnableSearch = enabled;
        if (mEnableSearch) mViewSearch.setVisibility(View.VISIBLE);
        else mViewSearch.setVisibility(View.GONE);
    }

    @Override
    public void setBottomVisible(boolean isShowBottom){
        mIsShowBottom = isShowBottom;
        if (mIsShowBottom)
            mViewBottom.setVisibility(View.VISIBLE);
        else
            mViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Only stored here; callers read it through isLoadMoreEnabled.
        mLoadMoreEnabled = enabled;
    }

    @Override
    public void setUpdateTitleEnabled(boolean enabled) {
        this.mEnableUpdateTitle = enabled;
    }

    /**
     * 把请求添加到列表，筛选项关闭时，统一终止请求
     *
     * @param request 请求
     */
    public void appendRequest(TXResourceManager.Cancelable request) {
        // Null requests are ignored, so the list holds only real handles.
        if (request != null)
            mRequestList.add(request);
    }

    @Override
    public void doPopDismiss() {
        // Every collected request is cancelled and the list is emptied; doSearch keeps its handle
        // in mSearchRequest rather than the list, so that handle is cancelled separately below.
        for (int i = 0; i < mRequestList.size(); i++) {
            TXResourceManager.Cancelable request = mRequestList.get(i);
            if (request != null) {
                request.cancel();
            }
        }
        mRequestList.clear();
        if (mSearchRequest != null) {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }

        // The first-load guard is raised again so the first text change after the panel reopens
        // does not search.
        mIsFirstLoad = true;
    }

    public boolean isEnableSearch() {
        return mEnableSearch;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public boolean isUpdateTitleEnabled() {
        return mEnableUpdateTitle;
    }

    protected abstract View getContentView(Context context, ViewGroup parent);

    /**
     * 重置勾选 清除已选中的项
     */
    protected abstract void resetSelectedChoice();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Emptying the box goes through MyTextWatcher, which searches "" when search is enabled
        // and the guard is off.
        if (id == R.id.iv_clear) {
            // 清空输入框
            mEtSearch.setText("");
        } else if (id == R.id.base_multi_choice_cacnel_tv) {
            // 取消
            mDropDownMenu.dismiss();
        } else if (id == R.id.base_multi_choice_reset_tv) {
            resetSelectedChoice(); // 取消选中
        } else if (id == R.id.base_multi_choice_confirm_tv) {
            // Confirm does nothing without a listener; with one, the menu is dismissed first and
            // then getSelectedItem's result is passed on.
            if (mConfirmListener != null) {
                mDropDownMenu.dismiss();
                mConfirmListener.onDoConfirm(getSelectedItem());
            }
        }
    }

    public View getView() {
        return mView;
    }

    public TXDropDownMenu getDropDownMenu() {
        return mDropDownMenu;
    }

    /**
     * 设置点击确认的监听
     */
    public void setOnConfirmListener(TXOnConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    /**
     * 设置点击搜索的监听
     */
    public void setOnSearchListener(TXOnSearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    /**
     * 设置点击加载更多的监听
     */
    public void setOnLoadMoreListener(TXOnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 设置点击刷新的监听
     */
    public void setOnRefreshListener(TXOnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public Context getContext() {
        return mContext;
    }

    protected void setFilterTabPosition(int position) {
        mPosition = position;
    }

    protected int getFilterTabPosiion() {
        return mPosition;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    /**
     * Order matters: the tab position is stored, the search box is reset with the guard raised,
     * and only then does the subclass receive the data, so initFilterData sees an empty search
     * key.
     */
    public void initData(int position, Object filterData) {
        setFilterTabPosition(position);
        initSearch();
        initFilterData(filterData);
    }

    /**
     * Lets panels record, clear and query one checked value for each category, keyed by its
     * TXFilterCheckedDataModel.
     */
    public interface ICheckedListener {
        /**
         * 勾选了某项
         * @param dataModel 该分类的项数据
         * @param checkedData 勾选的此类下的某项数据
         */
        void onChecked(TXFilterCheckedDataModel dataModel, Object checkedData);

        /**
         * 取消勾选
         */
        void onUnChecked(TXFilterCheckedDataModel dataModel);

        /**
         * 该分类下是否已有勾选的数据
         * @param dataModel dataModel
         * @return 如果已有勾选的数据 返回该数据 否则返回 null
         */
        Object getCheckedData(TXFilterCheckedDataModel dataModel);
    }

}
