/*
 * Runs a repository file search screen that shares its selection with other repo screens through
 * the TXRepoFileHelper found by the helper code in the launch intent. The activity shows a bar
 * summarising the selection, refreshes it on resume and after each pick, and closes with an
 * intent.type flag in its result; when applying, it first waits for the helper to build the
 * selected media list. Its result fragment pages search results from the repo data service,
 * toggles selection through the helper, opens repositories, directories or file previews on tap,
 * and redraws rows of one storage type when the helper posts a refresh event.
 */
package com.baijiahulian.tianxiao.ui.repo;

import com.baijiahulian.vellelor.ui.repo.TXRepoFileActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoFileSearchBinding;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.vellelor.constant.TXModelConst;
import com.baijiahulian.tianxiao.event.TXRepoFileRefreshEvent;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXPageModel;
import com.baijiahulian.tianxiao.service.TXRepoDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXAudioPreviewActivity;
import com.baijiahulian.tianxiao.ui.TXBaseSearchActivityV2;
import com.baijiahulian.tianxiao.ui.TXBaseSearchListFragmentV2;
import com.baijiahulian.vellelor.ui.TXSearchHistoryFragment;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.repo.cell.TXRepoFileCell;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * The type Tx repo file search activity.
 */
public class TXRepoFileSearchActivity extends TXBaseSearchActivityV2 {

    /**
     * Request code for the selected-files and repo-browse screens; a reply under it carries an
     * intent.type flag that this activity passes on through applyClose.
     */
    private static final int REQUEST_CODE_REPO_FILE = 1001;

    private int keyCode;
    private TxActivityRepoFileSearchBinding mBinding;
    private TXRepoFileHelper mRepoFileHelper;

    /**
     * Launch.
     *
     * @param activity        the activity
     * @param context         the context
     * @param keyCode         the key code
     * @param requestCodeSort the request code sort
     */
    public static void launch(Activity activity, TXContext context, int keyCode, int requestCodeSort) {
        // The helper code travels as an extra so this screen resolves the caller's helper; the
        // caller receives the result under requestCodeSort.
        Intent intent = new Intent(activity, TXRepoFileSearchActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra(TXRepoFileHelper.INTENT_IN_INT_HELPER_CODE, keyCode);
        activity.startActivityForResult(intent, requestCodeSort);
    }

    @Override
    public boolean bindContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.tx_activity_repo_file_search);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to code 0, which still returns a helper from get, created
        // without init if none is registered for it.
        keyCode = getIntent().getIntExtra(TXRepoFileHelper.INTENT_IN_INT_HELPER_CODE, 0);
        mRepoFileHelper = TXRepoFileHelper.get(keyCode);

        mBinding.txSelectedInfo.setListener(new TXRepoFileSelectedInfoView.IRepoFileSelectedInfoListener() {
            @Override
            public void onApplyClick() {
                // Apply does nothing while the selection is empty.
                if (mRepoFileHelper.getSelectedCount() > 0) applyClose(true);
            }

            @Override
            public void onSelectedClick() {
                // Opens the selected-files screen with the same helper code; its outcome returns
                // through onActivityResult.
                TXRepoFileSelectedActivity.launch(TXRepoFileSearchActivity.this, TXRepoFileSearchActivity.this, keyCode, REQUEST_CODE_REPO_FILE);
            }
        });
    }

    @Override
    public void onResultItemClick(String key) {
        super.onResultItemClick(key);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a child screen re-reads the counters, since the selection may have
        // changed there.
        refreshSelectedInfo();
    }

    //返回回调处理
    private void applyClose(boolean isApply) {
        final Intent intent = new Intent();
        // intent.type tells the caller whether the selection was applied (true) or the screen was
        // only closed (false).
        intent.putExtra("intent.type", isApply);
        if (isApply) {
            // A loading indicator covers the media-list build, which may wait for the server; on
            // success the result is set and the screen closes through the parent's back handling,
            // on failure the error is shown and the screen stays open.
            TXLoading.show(this);
            mRepoFileHelper.getSelectedMediaList(this, new TXBaseDataService.TXDataServiceArrayListener<TXMediaModel>() {
                @Override
                public void onDataBack(TXServiceResultModel serviceResultModel, List<TXMediaModel> response, Object tag) {
                    TXLoading.hide();
                    if (serviceResultModel.code == 0L) {
                        setResult(Activity.RESULT_OK, intent);
                        TXRepoFileSearchActivity.super.onBackPressed();
                    } else {
                        serviceResultModel.show();
                    }
                }
            });
        } else {
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data under REQUEST_CODE_REPO_FILE closes this screen too,
        // passing on the child's apply flag.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPO_FILE && data != null) {
            boolean apply = data.getBooleanExtra("intent.type", false);
            applyClose(apply);
        }
    }

    /**
     * Refresh selected info.
     */
    public void refreshSelectedInfo() {
        mBinding.txSelectedInfo.refreshSelectedInfo(mRepoFileHelper);
    }

    @Override
    protected TXBaseSearchListFragmentV2 createFragment() {
        return TXRepoFileSearchFragment.getNewInstance(this, keyCode);
    }

    @Override
    public Fragment createInitialFragment() {
        // The history fragment is also stored in the base class's mInitialFragment field.
        mInitialFragment = TXRepoFileSearchHistoryFragment.newInstance(this, getCacheKey(), getTitleMode());
        return mInitialFragment;
    }

    @Override
    public String getCacheKey() {
        // Key under which this screen's search history is cached.
        return "tx.cache.repo.file.search.list";
    }

    /**
     * The type Tx repo file search history fragment.
     */
    public static class TXRepoFileSearchHistoryFragment extends TXSearchHistoryFragment {

        /**
         * New instance tX repo file search history fragment.
         *
         * @param context    the context
         * @param cacheKey   the cache key
         * @param titleState the title state
         * @return the tX repo file search history fragment
         */
        public static TXRepoFileSearchHistoryFragment newInstance(TXContext context,
                                                                  String cacheKey, int titleState) {
            TXRepoFileSearchHistoryFragment fragment = new TXRepoFileSearchHistoryFragment();
            fragment.setArguments(createArguments(context, cacheKey, titleState));
            return fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Adds 75dp of bottom padding, converted to pixels for the screen density, after the
            // base class has set up mListView.
            mListView.setPaddingBottom(DisplayUtils.dip2px(getContext(), 75.0F));
        }
    }

    /**
     * The type Tx repo file search fragment.
     */
    public static class TXRepoFileSearchFragment extends TXBaseSearchListFragmentV2<TXRepoFileModel>
            implements TXRepoFileCell.IFileSelectedListener {

        private TXRepoDataService mDataService;
        /**
         * Next page to request; a new search resets it to 1 and each successful page moves it past
         * the server's current page.
         */
        private int mPageIndex = 1;
        private int keyCode;
        private TXRepoFileHelper mRepoFileHelper;

        /**
         * Gets new instance.
         *
         * @param context the context
         * @param keyCode the key code
         * @return the new instance
         */
        public static TXRepoFileSearchFragment getNewInstance(TXContext context, int keyCode) {
            TXRepoFileSearchFragment fragment = new TXRepoFileSearchFragment();
            Bundle bundle = new Bundle();
            TXContextUtil.wrapBundle(bundle, context);
            bundle.putInt(TXRepoFileHelper.INTENT_IN_INT_HELPER_CODE, keyCode);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Helper and data service are resolved from the arguments and context here; the event
            // registration is paired with unRegisterEvent in onDestroyView.
            keyCode = getArguments().getInt(TXRepoFileHelper.INTENT_IN_INT_HELPER_CODE);
            mRepoFileHelper = TXRepoFileHelper.get(keyCode);
            mDataService = TXCoreDataServiceManager.get(this).getRepoDataService();
            EventUtils.registerEvent(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Rebinds the rows on return so selected and enabled states follow changes made in
            // other screens sharing the helper.
            if (mListView != null) {
                mListView.notifyDataChanged();
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.tx_fragment_repo_file_search;
        }

        @Override
        public TXBaseListCellV2<TXRepoFileModel> onCreateCell(int position) {
            return new TXRepoFileCell(this, this);
        }

        @Override
        public TXResourceManager.Cancelable onSearch(String key) {
            // A new key restarts at page 1, while onLoad keeps the page index that fillList left
            // behind.
            mPageIndex = 1;
            return searchRepoFileList();
        }

        @Override
        public TXResourceManager.Cancelable onLoad(TXRepoFileModel lastData) {
            return searchRepoFileList();
        }

        private TXResourceManager.Cancelable searchRepoFileList() {
            // mPageIndex is passed last as the request tag that the error branch reads.
            return mDataService.searchGlobalRepoFile(this, mPageIndex, getSearchKey(), new TXBaseDataService.TXDataServiceArrayPageListener<TXRepoFileModel>() {
                @Override
                public void onDataBack(TXServiceResultModel serviceResultModel, TXPageModel pageModel, List<TXRepoFileModel> response, Object tag) {
                    if (serviceResultModel.code == 0L) {
                        fillList(response, pageModel);
                    } else {
                        // tag carries the page index; page 1 is a refresh
                        if ((Integer) tag == 1) {
                            mListView.showRefreshError(getContext(), serviceResultModel.code, serviceResultModel.message);
                        } else {
                            mListView.showLoadMoreError(getContext(), serviceResultModel.code, serviceResultModel.message);
                        }
                    }
                }
            }, mPageIndex);
        }

        private void fillList(List<TXRepoFileModel> data, TXPageModel pageModel) {
            // The next page follows from the server's current page, e.g. current 2 gives
            // mPageIndex 3; page 1 replaces the results and any later page appends.
            this.mPageIndex = pageModel.current + 1;
            if (pageModel.current == 1) {
                setResultData(data);
            } else {
                appendResultData(data);
            }
        }

        /**
         * On event main thread.
         *
         * @param event the event
         */
        public void onEventMainThread(TXRepoFileRefreshEvent event) {
            // Events are ignored while the fragment is inactive; onResume rebinds every row
            // anyway.
            if (!isActive()) return;

            int type = event.type;
            // Only rows whose storage type matches the event are rebound, e.g. a type 2 event
            // after the image limit is reached or left redraws every image row's enabled state.
            List<TXRepoFileModel> list = mListView.getAllData();
            if (list != null && !list.isEmpty()) {
                for (TXRepoFileModel file : list) {
                    if (file.storageVO != null && file.storageVO.type == type) {
                        mListView.updateData(file);
                    }
                }
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            EventUtils.unRegisterEvent(this);
        }

        @Override
        public void onPreviewClicked(TXRepoFileModel model, View v) {
            // A repository opens at its root with directory id -1, a directory opens inside its
            // repository; both keep the helper code and then record the search key in history.
            if (model.type == TXModelConst.TXRepoType.REPO) {
                TXRepoFileActivity.launch(getActivity(), this, model.id, -1L, model.name, keyCode, REQUEST_CODE_REPO_FILE);
                saveSearchKey();
            } else if (model.type == TXModelConst.TXRepoType.DIRECTORY) {
                TXRepoFileActivity.launch(getActivity(), this, model.repoId, model.id, model.name, keyCode, REQUEST_CODE_REPO_FILE);
                saveSearchKey();
            } else if (model.type == TXModelConst.TXRepoType.FILE) {
                // Files are previewed by storage type: images in the media browser through
                // convertToMediaModel, audio with its url and seconds, video with url, cover and
                // size; a file without storage info does nothing.
                hideSoftInput();
                TXStorageModel resource = model.storageVO;
                if (resource == null) return;
                if (resource.type == 2) { //图片类型
                    TXMediaModel mediaModel = mRepoFileHelper.convertToMediaModel(resource);
                    TXMediaBrowserActivity.launch(getActivity(), this, v, mediaModel);
                } else if (resource.type == 3) { //音频类型

                    TXAudioPreviewActivity.launch(this, model.name, resource.url, resource.seconds);
                } else if (resource.type == 4) { //视频类型
                    TXVideoPlayerActivity.launchForOnlineVideo(this, resource.url, resource.coverUrl, resource.size);
                } else {
                    //UNSUPPORTED TYPE 不支持图片、音频、视频以外的类型
                    TXTips.show(R.string.tx_repo_tips_unsupported_type);
                }
            } else {
                TXTips.show(R.string.tx_repo_tips_unsupported_type);
            }
        }

        @Override
        public void onSelected(TXRepoFileModel model, View v) {
            // The row is rebound only when the helper accepted the toggle, while the selection bar
            // is refreshed in every case; the cast requires the fragment to be hosted by
            // TXRepoFileSearchActivity.
            if (model == null) return;
            saveSearchKey();
            if (mRepoFileHelper.checkSelectedModel(model, true)) {
                mListView.updateData(model);
            }
            ((TXRepoFileSearchActivity) getActivity()).refreshSelectedInfo();
        }

        private void saveSearchKey() {
            // Hides the keyboard and, only when hosted by this activity, records mSearchKey in
            // history through onResultItemClick.
            hideSoftInput();

            FragmentActivity activity = getActivity();
            if (activity instanceof TXRepoFileSearchActivity) {
                ((TXRepoFileSearchActivity) activity).onResultItemClick(mSearchKey);
            }
        }

        @Override
        public boolean isSelected(TXRepoFileModel file) {
            // Cell state is read from the shared helper, so picks made on other screens with the
            // same code are reflected.
            return mRepoFileHelper.contains(file);
        }

        @Override
        public boolean isEnabled(TXRepoFileModel file) {
            return mRepoFileHelper.isEnabled(file);
        }
    }
}
