/*
 * Shows one directory of a repository as a paged, searchable list of files and lets the user open,
 * preview or select entries. Each list request goes through getRepoFileList, which cancels the
 * pending request, records the search key and asks the repo data service for the current page.
 * fillList then either replaces the list or appends to it and advances mPageIndex. Search text,
 * pull-to-refresh, load-more and the sort popup all lead to that same request path. Opening
 * folders and reporting selections go out through IFragmentToActivityListener, while selection
 * state is kept in a TXRepoFileHelper found by the key code from the arguments.
 */
package com.baijiahulian.tianxiao.ui.repo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.vellelor.constant.TXModelConst;
import com.baijiahulian.tianxiao.event.TXRepoFileRefreshEvent;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXPageModel;
import com.baijiahulian.tianxiao.service.TXRepoDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXAudioPreviewActivity;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.tianxiao.ui.repo.cell.TXRepoFileCell;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;
import com.baijiahulian.tianxiao.views.popup.TXPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class TXRepoFileFragment extends TXBaseListFragmentV2<TXRepoFileModel> implements TXOnGetHighLightKeyListener, TXRepoFileCell.IFileSelectedListener {

    /**
     * Callbacks to the host: openNewDirectory is called with isAddMenu false when a repo or
     * directory row is previewed, and onFileSelected after any non-null row is selected.
     */
    public interface IFragmentToActivityListener{
        void openNewDirectory(long repoId, long dirId, String dirName, boolean isAddMenu);
        void onFileSelected(TXRepoFileModel target);
    }

    private static final String ARGS_LONG_REPO_ID = "args.long.repo.id";
    private static final String ARGS_LONG_DIR_ID = "args.long.dir.id";
    private static final String ARGS_BOOLEAN_WAIT_FOR_RESUME = "args.boolean.wait.for.resume";
    //分页请求当前要请求的第几页
    private int mPageIndex;
    //接口请求对象
    private TXResourceManager.Cancelable mRequest;
    //存当前搜索框的内容
    private String mSearchKey;
    /**
     * Key of the results now shown. It is set only when page 1 arrives, so load-more and
     * highlighting keep using it while a newer search is still pending.
     */
    private String mCurrentResultKey;
    private TXRepoDataService mDataService;
    private EditText mEtSearch;
    private IFragmentToActivityListener listener;
    private ImageView mIvClearEt;
    private TXPopupMenu mPopupMenu;
    /**
     * Sort field sent with each request: "name" (order 1) or "updateTime" (order 2).
     */
    private String repoFilterType = "name";
    private TXRepoFileHelper mRepoFileHelper;
    private long repoId, pid;
    /**
     * While true, onRefresh does nothing; onHiddenChanged clears it the first time the fragment is
     * shown with an empty list.
     */
    private boolean waitForRefresh;
    private int keyCode;

    /**
     * The key is stored under "intent.in.int.helper.code" and read back in initData to fetch the
     * TXRepoFileHelper that holds the selection.
     */
    public static TXRepoFileFragment newInstance(TXContext txContext, long repoId, long pid, int key, boolean waitForRefresh) {
        TXRepoFileFragment fragment = new TXRepoFileFragment();
        Bundle args = new Bundle();
        TXContextUtil.wrapBundle(args, txContext);
        args.putLong(ARGS_LONG_REPO_ID, repoId);
        args.putLong(ARGS_LONG_DIR_ID, pid);
        args.putInt("intent.in.int.helper.code", key);
        args.putBoolean(ARGS_BOOLEAN_WAIT_FOR_RESUME, waitForRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for TXRepoFileRefreshEvent delivery to onEventMainThread; onDestroy
        // unregisters it.
        EventUtils.registerEvent(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tx_fragment_repo_file;
    }

    @Override
    public void initData() {
        super.initData();
        repoId = getArguments().getLong(ARGS_LONG_REPO_ID);
        pid = getArguments().getLong(ARGS_LONG_DIR_ID);
        waitForRefresh = getArguments().getBoolean(ARGS_BOOLEAN_WAIT_FOR_RESUME);
        keyCode = getArguments().getInt("intent.in.int.helper.code");
        // Reads the arguments written by newInstance, so the fragment must be built through that
        // factory or getArguments() returns null here.
        mRepoFileHelper = TXRepoFileHelper.get(keyCode);
        mDataService = TXCoreDataServiceManager.get(this).getRepoDataService();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setPullToRefreshEnabled(true);
        mListView.setOnScrollListener(new TXOnScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                // 1: 手指拖动滚动
                if (1 == state && mEtSearch != null) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScrolled(int dis) {

            }
        });
    }

    public void showPop(View view) {
        final List<TXPopupMenuModel> popModel = new ArrayList<>();
        TXPopupMenuModel popupMenuByName = new TXPopupMenuModel(1001, R.drawable.tx_ic_menu_filter_by_name, getString(R.string.tx_repo_filter_by_name));
        TXPopupMenuModel popupMenuByTime = new TXPopupMenuModel(1002, R.drawable.tx_ic_menu_filter_by_time, getString(R.string.tx_repo_filter_by_time));
        // Marks whichever sort mode is active so the menu shows it as checked.
        popupMenuByName.isSelected = repoFilterType.equals("name");
        popupMenuByTime.isSelected = repoFilterType.equals("updateTime");
        popModel.add(popupMenuByName);
        popModel.add(popupMenuByTime);
        // One popup is reused: a shown instance is dismissed and given the new models before init
        // sets it up again.
        if (mPopupMenu == null) {
            mPopupMenu = new TXPopupMenu(getActivity());
        } else {
            mPopupMenu.dismiss();
            mPopupMenu.notifyDataChanged(popModel);
        }
        mPopupMenu.init(popModel, new TXPopupMenu.TXPopupMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TXPopupMenuModel item) {
                if (mPopupMenu != null) {
                    mPopupMenu.dismiss();
                }
                // Choosing the sort already in use returns with no reload. Otherwise the new type
                // takes effect on the next getRepoFileList, which maps it to order 1 or 2.
                if (item.event == 1001) {
                    if (repoFilterType.equalsIgnoreCase("name")) {
                        return;
                    } else {
                        repoFilterType = "name";
                    }
                } else if (item.event == 1002) {
                    if (repoFilterType.equalsIgnoreCase("updateTime")) {
                        return;
                    } else {
                        repoFilterType = "updateTime";
                    }
                }
                mListView.refresh();
            }
        });
        mPopupMenu.showDropDown(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Keyboard search always sends a request, even if the text matches the last
                    // key.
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
                // Every text change toggles the clear button and runs autoSearch, so clearing the
                // field with the button also reloads the unfiltered list.
                if (s.length() > 0) {
                    mIvClearEt.setVisibility(View.VISIBLE);
                } else {
                    mIvClearEt.setVisibility(View.GONE);
                }
                autoSearch(mEtSearch.getText().toString());
            }
        });
        mIvClearEt = (ImageView) view.findViewById(R.id.iv_clear);
        mIvClearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });
    }

    /**
     * 加载更多操作, 调用接口获取更多数据
     */
    @Override
    public void onLoadMore(TXRepoFileModel lastData) {
        // Uses mCurrentResultKey rather than mSearchKey, so further pages match the list on
        // screen. mPageIndex already points past the last page loaded.
        mRequest = getRepoFileList(mCurrentResultKey);
    }

    /**
     * 下拉刷新操作，调用接口刷新
     */
    @Override
    public void onRefresh() {
        if (!waitForRefresh) {
            // Starts again from page 1 with the key of the results on screen.
            mPageIndex = 1;
            mRequest = getRepoFileList(mCurrentResultKey);
        }
    }

    /**
     * 搜索框内容发生变化时调用，记住是获取全部内容，而不是光标后面的内容
     *
     * @param searchKey 搜索的内容
     */
    protected void autoSearch(String searchKey) {

        // Blank or whitespace-only input becomes "", and other input is trimmed. For example "  ab
        // " becomes "ab", and if mSearchKey is already "ab" no request is sent. mSearchKey is set
        // when a request starts, so typing the same key again while it is pending does nothing.
        String key = (searchKey == null || TextUtils.isEmpty(searchKey.trim())) ? "" : searchKey;
        key = key.trim();
        if (key.equals(mSearchKey)) // 搜索内容不变更不发起请求
            return;
        mPageIndex = 1;
        mRequest = getRepoFileList(key);
    }

    //点击键盘的搜索时调用
    private void doSearch(String key, boolean setEditText) {
        // Same trimming as autoSearch, but without the duplicate-key check.
        key = (key == null || TextUtils.isEmpty(key.trim())) ? "" : key;
        key = key.trim();
        mPageIndex = 1;
        mRequest = getRepoFileList(key);
        if (setEditText) {
            setEditText(key);
        }
        hideSoftInput();
    }

    protected void setEditText(String key) {
        mEtSearch.setText(key);
        if (!TextUtils.isEmpty(key)) {
            // Puts the cursor at the end of the new text.
            mEtSearch.setSelection(key.length());
        }
    }

    @Override
    public String onGetHighLightKey() {
        // The cells highlight the key of the results shown, not the text still being typed.
        return mCurrentResultKey;
    }

    /***
     * 隐藏键盘
     */
    public void hideSoftInput() {
        mEtSearch.clearFocus();
        InputMethodUtils.hideSoftInput(mEtSearch);
    }

    @Override
    public TXBaseListCellV2<TXRepoFileModel> onCreateCell(int itemTypeCode) {
        return new TXRepoFileCell(this, this);
    }

    private TXResourceManager.Cancelable getRepoFileList(String key) {
        // Only one list request runs at a time: a pending one is cancelled so its late reply
        // cannot overwrite newer data.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        mSearchKey = key;
        // Sort direction passed to the service: 1 for name, 2 for update time.
        int order = 1;
        if (repoFilterType.equalsIgnoreCase("updateTime")) {
            order = 2;
        }

        // mPageIndex is also passed as the last argument and comes back as type in onDataBack, so
        // the callback knows which page failed.
        return mDataService.getRepoFileList(this, mPageIndex, repoId, pid, key, repoFilterType, order, new TXBaseDataService.TXDataServiceArrayPageListener<TXRepoFileModel>() {
            @Override
            public void onDataBack(TXServiceResultModel result, TXPageModel page, List<TXRepoFileModel> data, Object type) {
                if (result.code == 0) {
                    fillList(data, page);
                } else {
                    // type 为请求时传入的页码，1 表示刷新
                    if ((Integer) type == 1) {
                        mListView.showRefreshError(getContext(), result.code, result.message);
                    } else {
                        mListView.showLoadMoreError(getContext(), result.code, result.message);
                    }
                }
            }
        }, mPageIndex);
    }

    private void fillList(List<TXRepoFileModel> datas, TXPageModel pageModel) {
        // Next page to request is the one after the page returned. For example current 3 gives
        // mPageIndex 4 for the next load-more.
        mPageIndex = pageModel.current + 1;
        if (pageModel.current == 1) {
            // Only a first page replaces the list and commits its search key as the shown result
            // key.
            mCurrentResultKey = mSearchKey;
            mListView.setAllData(datas);
        } else {
            mListView.appendData(datas);
        }
    }

    public void setIFragmentToActivityListener(IFragmentToActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no fragment manager, so the caller handles back itself.
        // Otherwise the fragment removes itself and consumes the event.
        if(getFragmentManager() == null) {
            return false;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onPreviewClicked(TXRepoFileModel target, View cellView) {
        hideSoftInput();
        // Repos and directories open as a new level through the host. Files are previewed by their
        // storage type.
        if (target.type == TXModelConst.TXRepoType.REPO || target.type == TXModelConst.TXRepoType.DIRECTORY) {
            if (listener != null)
                listener.openNewDirectory(repoId, target.id, target.name, false);
        } else if (target.type == TXModelConst.TXRepoType.FILE) {
            TXStorageModel storageVO = target.storageVO;
            if(storageVO == null)
                return ;
            // 2: 图片, 3: 音频, 4: 视频
            if (storageVO.type == 2) {
                TXMediaBrowserActivity.launch(getActivity(), this, cellView, mRepoFileHelper.convertToMediaModel(storageVO));
            } else if (storageVO.type == 3) {
                TXAudioPreviewActivity.launch(this, target.name, storageVO.url, storageVO.seconds);
            } else if (storageVO.type == 4) {
                TXVideoPlayerActivity.launchForOnlineVideo(this, storageVO.url, storageVO.coverUrl, storageVO.size);
            } else {
                TXTips.show(R.string.tx_repo_tips_unsupported_type);
            }
        }
    }

    @Override
    public void onSelected(TXRepoFileModel target, View cellView) {
        if (target == null)
            return;
        hideSoftInput();
        // The helper decides the change. The row is redrawn only when it reports true, but the
        // host is told about every selection.
        if (mRepoFileHelper.checkSelectedModel(target, false)) {
            mListView.updateData(target);
        }
        listener.onFileSelected(target);
    }

    @Override
    public boolean isSelected(TXRepoFileModel target) {
        return mRepoFileHelper.contains(target);
    }

    @Override
    public boolean isEnabled(TXRepoFileModel data) {
        return mRepoFileHelper.isEnabled(data);
    }

    /**
     * 界面交互结束,可以显示列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // 通知listView刷新列表
        if (mListView != null) {
            // Redraws the rows so selection and enabled states changed in other screens show on
            // return.
            mListView.notifyDataChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads the list the first time the fragment becomes visible with no rows.
        if (!hidden && mListView != null && mListView.getAllData().isEmpty()) {
            // 展示时列表为空则自动刷新
            waitForRefresh = false;
            onRefresh();
        }
    }

    public void onEventMainThread(TXRepoFileRefreshEvent event) {
        // Events that arrive while the fragment is not active are dropped.
        if (!isActive())
            return;
        int type = event.type;
        List<TXRepoFileModel> data = mListView.getAllData();
        if (data != null && !data.isEmpty()) {
            // Redraws each row whose stored file has the same storage type as the event. Rows with
            // no storageVO are skipped.
            for (TXRepoFileModel model : data) {
                if ((model.storageVO) != null && model.storageVO.type == type) {
                    mListView.updateData(model);
                }
            }
        }
    }

    /**
     * 销毁页面时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request so no callback reaches the destroyed fragment.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }

        EventUtils.unRegisterEvent(this);
    }

}
