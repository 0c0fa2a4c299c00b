/*
 * Entry screen of the repo file picker: it pages through the repo list, opens a repo's files, and
 * shows a bar with the running selection kept in a TXRepoFileHelper found by an integer helper
 * code. Child screens (search, file list, selected list) are launched with one request code and
 * report back through an "intent.type" flag that either applies the selection or closes the
 * picker. Applying caches the last picked file under the helper code, converts the selection to
 * media and returns it as a parcelable list. When launched to the last selection, the initial list
 * load waits until the user comes back from the auto-opened repo.
 */
package com.baijiahulian.tianxiao.ui.repo;

import com.baijiahulian.vellelor.ui.repo.TXRepoFileActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoIndexBinding;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXPageModel;
import com.baijiahulian.tianxiao.service.TXRepoDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import com.baijiahulian.tianxiao.ui.repo.cell.TXRepoCell;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * 网盘首页
 */

public class TXRepoIndexActivity extends TXBaseListActivityV2<TXRepoFileModel> {

    /**
     * Result extra holding the chosen files as a parcelable list of media models.
     */
    public static final String INTENT_OUT_LIST_SELECTED_MODEL = "intent.out.list.selected.model";
    private static final String INTENT_IN_INT_MAX_IMAGE_COUNT = "intent.in.int.max.image.count";
    private static final String INTENT_IN_INT_MAX_AUDIO_COUNT = "intent.in.int.max.audio.count";
    private static final String INTENT_IN_INT_MAX_VIDEO_COUNT = "intent.in.int.max.video.count";
    private static final String INTENT_IN_BOOLEAN_NEED_EXCHANGE = "intent.in.boolean.need.exchange";
    private static final String INTENT_IN_BOOLEAN_ACCESS_TO_LAST = "intent.in.boolean.access.to.last";

    /**
     * Shared by the search, file and selected screens, so onActivityResult treats all their
     * results alike.
     */
    private static final int REQUEST_CODE_REPO_FILE = 1001;

    private TxActivityRepoIndexBinding mBinding;
    private TXRepoDataService mDataService;
    private int keyCode;
    private int mPageIndex;
    private TXRepoFileHelper mRepoFileHelper;
    private TXResourceManager.Cancelable mRepoRequest;
    /**
     * True while the repo opened at startup is showing; it blocks onRefresh so the list loads only
     * after the user returns.
     */
    private boolean waitForRefresh;

    /**
     * 启动网盘首页
     */
    public static void launch(Activity activity, TXContext context,
                                    int maxImageCount, int maxAudioCount, int maxVideoCount,
                                    boolean needExchange, int helperCode, int requestCode){
        // Same as launchToLastSelected except that the screen does not jump to the cached repo.
        Intent intent = createIntent(activity, context, maxImageCount, maxAudioCount, maxVideoCount,
                needExchange, helperCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动网盘首页到最近所选择的位置
     */
    public static void launchToLastSelected(Activity activity, TXContext context,
                              int maxImageCount, int maxAudioCount, int maxVideoCount,
                              boolean needExchange, int helperCode, int requestCode){
        Intent intent = createIntent(activity, context, maxImageCount, maxAudioCount, maxVideoCount,
                needExchange, helperCode);
        intent.putExtra(INTENT_IN_BOOLEAN_ACCESS_TO_LAST, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Maximum counts and needExchange are read back in initFileHelper; the helper code keys the
     * shared helper and the cached last file.
     */
    public static Intent createIntent(Activity activity, TXContext context,
                                              int maxImageCount, int maxAudioCount, int maxVideoCount,
                                              boolean needExchange, int helperCode){
        Intent intent = new Intent(activity, TXRepoIndexActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra(INTENT_IN_INT_MAX_IMAGE_COUNT, maxImageCount);
        intent.putExtra(INTENT_IN_INT_MAX_AUDIO_COUNT, maxAudioCount);
        intent.putExtra(INTENT_IN_INT_MAX_VIDEO_COUNT, maxVideoCount);
        intent.putExtra("intent.in.int.helper.code", helperCode);
        intent.putExtra(INTENT_IN_BOOLEAN_NEED_EXCHANGE, needExchange);
        return intent;
    }

    @Override
    public boolean bindContentView() {
        mBinding = (TxActivityRepoIndexBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_repo_index);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        setTitle(R.string.tx_repo_title);
        setRight(R.drawable.tx_ic_search_blue_u2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search shares the helper code, so files picked there join the same selection.
                TXRepoFileSearchActivity.launch(TXRepoIndexActivity.this, TXRepoIndexActivity.this, keyCode, REQUEST_CODE_REPO_FILE);
            }
        });
        // keyCode must already be set by initData here, or the helper is looked up with the wrong
        // code.
        initFileHelper(savedInstanceState);
        initView();
    }

    private void initFileHelper(Bundle savedInstanceState){
        int maxImageCount = getIntent().getIntExtra(INTENT_IN_INT_MAX_IMAGE_COUNT, 0);
        int maxAudioCount = getIntent().getIntExtra(INTENT_IN_INT_MAX_AUDIO_COUNT, 0);
        int maxVideoCount = getIntent().getIntExtra(INTENT_IN_INT_MAX_VIDEO_COUNT, 0);
        boolean needExchange = getIntent().getBooleanExtra(INTENT_IN_BOOLEAN_NEED_EXCHANGE, false);
        mRepoFileHelper = TXRepoFileHelper.get(keyCode);
        // A recreated activity skips init, so a selection made before recreation is not reset.
        if(savedInstanceState == null)
            mRepoFileHelper.init(maxImageCount, maxAudioCount, maxVideoCount, needExchange);
    }

    @Override
    public void initData() {
        super.initData();
        keyCode = getIntent().getIntExtra("intent.in.int.helper.code", 0);
        boolean accessToLast = getIntent().getBooleanExtra(INTENT_IN_BOOLEAN_ACCESS_TO_LAST, false);
        mDataService = TXCoreDataServiceManager.get(this).getRepoDataService();
        waitForRefresh = false;
        // Only with the flag set and a cached file present does startup jump to that file's repo;
        // otherwise the list loads normally.
        if(accessToLast){
            TXRepoFileModel model = mDataService.getCacheLastRepoFile(keyCode);
            if (model != null) {
                waitForRefresh = true;
                // -1 and an empty name are passed where onItemClick passes -1 and the repo's name.
                TXRepoFileActivity.launch(this, this, model.repoId, -1, "", keyCode, REQUEST_CODE_REPO_FILE);
            }
        }
        mDataService = TXCoreDataServiceManager.get(this).getRepoDataService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return from a child screen, so the bar shows counts changed there.
        refreshSelectedInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An empty list means the startup load was skipped while waiting; clearing the flag lets
        // onRefresh fetch page 1.
        if (mListView != null && mListView.getAllData().isEmpty()) {
            waitForRefresh = false;
            onRefresh();
        }
    }

    private void initView(){
        mBinding.txSelectedInfo.setListener(new TXRepoFileSelectedInfoView.IRepoFileSelectedInfoListener() {
            @Override
            public void onApplyClick() {
                // Guards against applying with nothing selected, matching the disabled button
                // state.
                if(mRepoFileHelper.getSelectedCount() > 0)
                    setApplyResult();
            }

            @Override
            public void onSelectedClick() {
                TXRepoFileSelectedActivity.launch(TXRepoIndexActivity.this, TXRepoIndexActivity.this, keyCode, REQUEST_CODE_REPO_FILE);
            }
        });
    }

    // 确认所选文件，关闭该页面
    private void setApplyResult() {
        TXLoading.show(this);
        // The last picked file is cached before the request so a later launchToLastSelected can
        // reopen its repo, even if the request fails.
        TXRepoFileModel lastSelectedModel = mRepoFileHelper.getLastSelectFile();
        mDataService.setCacheLastRepoFile(keyCode, lastSelectedModel);
        mRepoFileHelper.getSelectedMediaList(this, new TXBaseDataService.TXDataServiceArrayListener<TXMediaModel>() {
            @Override
            public void onDataBack(TXServiceResultModel stat, List<TXMediaModel> objects, Object pageType) {
                TXLoading.hide();
                if (stat.code == 0) {
                    Intent intent = new Intent();
                    // The cast relies on the service handing back an ArrayList, since the extra
                    // needs that concrete type.
                    intent.putParcelableArrayListExtra(INTENT_OUT_LIST_SELECTED_MODEL, (ArrayList<? extends Parcelable>) objects);
                    setResult(RESULT_OK, intent);
                    TXRepoIndexActivity.this.finish();
                    // The helper is released only after success; on failure it stays so the user
                    // can retry.
                    mRepoFileHelper.release(keyCode);
                } else {
                    stat.show();
                }
            }
        });
    }

    private void refreshSelectedInfo(){
        mBinding.txSelectedInfo.refreshSelectedInfo(mRepoFileHelper);
    }

    @Override
    public void onRefresh() {
        if(!waitForRefresh){
            // Every refresh restarts at page 1.
            mPageIndex = 1;
            getRepoList();
        }
    }

    @Override
    public void onLoadMore(TXRepoFileModel lastData) {
        getRepoList();
    }

    private void getRepoList() {
        // Cancelling the pending request first keeps a single request in flight, so a stale page
        // cannot land after a newer one.
        if(mRepoRequest != null) {
            mRepoRequest.cancel();
            mRepoRequest = null;
        }
        mRepoRequest = mDataService.getRepoList(this, mPageIndex, new TXBaseDataService.TXDataServiceArrayPageListener<TXRepoFileModel>() {
            @Override
            public void onDataBack(TXServiceResultModel stat, TXPageModel pageModel, List<TXRepoFileModel> objects, Object pageType) {
                if (stat.code == 0) {
                    // Results arriving after the screen is no longer active are dropped; the error
                    // branch below has no such check.
                    if(!isActive())
                        return;
                    fillData(objects, pageModel);
                } else {
                    // pageType echoes the page index passed in, so an error on page 1 is shown as
                    // a refresh error and any later page as a load-more error.
                    if((Integer) pageType == 1)
                        mListView.showRefreshError(TXRepoIndexActivity.this, stat.code, stat.message);
                    else
                        mListView.showLoadMoreError(TXRepoIndexActivity.this, stat.code, stat.message);
                }
            }
        }, mPageIndex);
    }

    private void fillData(List<TXRepoFileModel> objects, TXPageModel pageModel) {
        // The next page to request is one past the server's current page: after page 1 arrives,
        // mPageIndex becomes 2 and load-more asks for page 2.
        mPageIndex = pageModel.current + 1;
        // Page 1 replaces the list; later pages are appended.
        if (pageModel.current == 1)
            mListView.setAllData(objects);
        else
            mListView.appendData(objects);
    }

    @Override
    public void onItemClick(TXRepoFileModel data, View view) {
        TXRepoFileActivity.launch(this, this, data.id, -1, data.name, keyCode, REQUEST_CODE_REPO_FILE);
    }

    @Override
    public TXBaseListCellV2<TXRepoFileModel> onCreateCell(int viewType) {
        return new TXRepoCell();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPO_FILE) {
            if(data != null) {
                // A missing flag counts as false, so any OK result without "intent.type" true
                // closes the whole picker; a null intent is ignored.
                boolean doApply = data.getBooleanExtra("intent.type", false);
                if(doApply)
                    setApplyResult();
                else
                    doBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack(){
        // Pressing back closes the picker with the selection discarded: the helper is released and
        // the cached last file is cleared, so the next launchToLastSelected starts at this screen.
        super.onBackPressed();
        mRepoFileHelper.release(keyCode);
        mDataService.setCacheLastRepoFile(keyCode, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished list request so its callback does not arrive after the activity is
        // destroyed.
        if(mRepoRequest != null) {
            mRepoRequest.cancel();
            mRepoRequest = null;
        }
    }
}
