/*
 * Shows the files currently picked in the shared TXRepoFileHelper as a list grouped into images,
 * audio and video, each group led by a title row, and lets the user preview or remove them. The
 * helper is found by the integer code passed in the launch intent, so it is the same selection the
 * repo browsing screens edit. initData builds the grouped list once, onRefresh hands it to the
 * list view, and each deletion updates the helper, the list rows, the title count and the apply
 * button together. Applying resolves the selection to media and reports back to the caller with an
 * "intent.type" flag of true.
 */
package com.baijiahulian.tianxiao.ui.repo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXAudioPreviewActivity;
import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.ui.repo.cell.TXRepoFileSelectedCell;
import com.baijiahulian.tianxiao.ui.repo.cell.TXRepoFileTitleCell;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import java.util.ArrayList;
import java.util.List;

public class TXRepoFileSelectedActivity extends TXBaseListActivityV2<TXRepoFileModel> implements TXRepoFileSelectedCell.IRepoFilePreviewListener {

    /**
     * View type for group title rows; every other row, and a null item, uses type 1 and gets a
     * file cell.
     */
    private static final int TYPE_CELL_GROUP_TITLE = 2;

    /**
     * Helper code from the launch intent; it keys the shared helper lookup and is also handed to
     * each title cell.
     */
    private int keyCode;
    private TXRepoFileHelper mRepoFileHelper;
    /**
     * Rows shown by the list: real selected files with synthetic title rows inserted before each
     * non-empty group.
     */
    private List<TXRepoFileModel> selectedList = new ArrayList<>();

    /**
     * The caller's requestCode is what its onActivityResult receives; the result carries
     * "intent.type" true only when apply succeeds.
     */
    public static void launch(Activity activity, TXContext context, int helperCode, int requestCode){
        Intent intent = new Intent(activity, TXRepoFileSelectedActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra("intent.in.int.helper.code", helperCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to 0 if the extra is missing; it must equal the code the caller used so that
        // get returns the helper holding that selection.
        keyCode = getIntent().getIntExtra("intent.in.int.helper.code", 0);
        mRepoFileHelper = TXRepoFileHelper.get(keyCode);
        initSelectedList();
    }

    // storage types: 2 image, 3 audio, 4 video; each non-empty group gets a title row first
    private void initSelectedList(){
        // Cleared first so a repeated call does not duplicate rows; a null or empty helper
        // selection leaves the list empty.
        selectedList.clear();
        if(mRepoFileHelper.selectedList == null || mRepoFileHelper.selectedList.isEmpty())
            return;
        List<TXRepoFileModel> slideImages = new ArrayList<>();
        List<TXRepoFileModel> slideAudios = new ArrayList<>();
        List<TXRepoFileModel> slideVideos = new ArrayList<>();
        // A file whose storage type is not 2, 3 or 4 falls through every branch and is not shown.
        for(TXRepoFileModel model : mRepoFileHelper.selectedList){
            if(model.storageVO.type == 2){
                slideImages.add(model);
            }else if(model.storageVO.type == 3){
                slideAudios.add(model);
            }else if(model.storageVO.type == 4){
                slideVideos.add(model);
            }
        }
        if(!slideImages.isEmpty()){
            TXRepoFileModel title = new TXRepoFileModel();
            title.isGroupTitle = true;
            // Title rows get distinct negative ids, and their storageType is what onDeleteClick
            // compares a deleted file's type against.
            title.id = -1;
            title.storageType = 2;
            slideImages.add(0, title);
        }
        if(!slideAudios.isEmpty()){
            TXRepoFileModel title = new TXRepoFileModel();
            title.isGroupTitle = true;
            title.id = -2;
            title.storageType = 3;
            slideAudios.add(0, title);
        }
        if(!slideVideos.isEmpty()){
            TXRepoFileModel title = new TXRepoFileModel();
            title.isGroupTitle = true;
            title.id = -3;
            title.storageType = 4;
            slideVideos.add(0, title);
        }
        // Groups are always concatenated images, audio, video: a selection of [video A, image B,
        // image C] becomes [image title, B, C, video title, A].
        selectedList.addAll(slideImages);
        selectedList.addAll(slideAudios);
        selectedList.addAll(slideVideos);
    }

    private void initView(){
        // Cancel leaves through doBack, which finishes without setting a result.
        setLeftButton(R.string.tx_cancel, R.color.tx_selector_text_gray_99, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        // mRepoFileHelper must already be set by initData here, since the title and button state
        // read its count.
        setTitle(getString(R.string.tx_have_selected_with_count, mRepoFileHelper.getSelectedCount()));

        setRight(getString(R.string.tx_apply), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the click as well as the disabled state, so an empty selection never
                // triggers the media request.
                if(mRepoFileHelper.getSelectedCount() > 0)
                    apply();
            }
        });
        setRightState(mRepoFileHelper.getSelectedCount() > 0);

        // The rows come from the in-memory selection, so there is nothing to pull or page.
        mListView.setPullToRefreshEnabled(false);
        mListView.setLoadMoreEnabled(false);
    }

    /**
     * Shows a loading dialog while the helper converts the selection into media models; the dialog
     * is hidden in the callback on both success and failure.
     */
    private void apply() {
        TXLoading.show(this);
        mRepoFileHelper.getSelectedMediaList(this, new TXBaseDataService.TXDataServiceArrayListener<TXMediaModel>() {
            @Override
            public void onDataBack(TXServiceResultModel stat, List<TXMediaModel> objects, Object pageType) {
                TXLoading.hide();
                if (stat.code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("intent.type", true);
                    setResult(RESULT_OK, intent);
                    // Calls the superclass back handling directly, skipping this class's doBack
                    // and its exit animation; the parent sees "intent.type" true and runs its own
                    // apply.
                    TXRepoFileSelectedActivity.super.onBackPressed();
                } else {
                    // On failure the screen stays open with the selection unchanged.
                    stat.show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads from selectedList, which was built in initData; deletions made since then are
        // applied to the list view directly, not to this list.
        mListView.setAllData(selectedList);
    }

    @Override
    public TXBaseListCellV2<TXRepoFileModel> onCreateCell(int viewType) {
        if(viewType == TYPE_CELL_GROUP_TITLE){
            return new TXRepoFileTitleCell(keyCode);
        }else{
            return new TXRepoFileSelectedCell(this);
        }
    }

    @Override
    public int getItemViewType(@Nullable TXRepoFileModel data) {
        if(data == null)
            return 1;
        if(data.isGroupTitle){
            return TYPE_CELL_GROUP_TITLE;
        }else{
            return 1;
        }
    }

    @Override
    public void onLoadMore(TXRepoFileModel lastData) {

    }

    @Override
    public void onDeleteClick(TXRepoFileModel model) {
        // The helper drops the file from its selection; its boolean result decides below whether
        // the group title row is removed or just redrawn.
        boolean isLast = mRepoFileHelper.removeModel(model, false);
        List<TXRepoFileModel> dataList = mListView.getAllData();
        for (TXRepoFileModel file : dataList) {
            // A title row is matched by storageType equal to the deleted file's storage type, so
            // only that group's title is touched, and the loop stops at the first match.
            if (file.isGroupTitle && file.storageType == model.storageVO.type) {
                if (isLast) {
                    mListView.removeData(file);
                } else {
                    mListView.updateData(file);
                }
                break;
            }
        }
        // The file row itself is removed after its title has been handled.
        mListView.removeData(model);
        // Title and apply button are recomputed from the helper so both reflect the new count, and
        // apply disables when it reaches 0.
        setTitle(getString(R.string.tx_have_selected_with_count, mRepoFileHelper.getSelectedCount()));
        setRightState(mRepoFileHelper.getSelectedCount() > 0);
    }

    @Override
    public void onPreviewClick(TXRepoFileModel model, View view) {
        TXStorageModel storage = model.storageVO;
        // Files without storage data have no preview and the click does nothing.
        if(storage == null)
            return;
        if(storage.type == 2){
            TXMediaBrowserActivity.launch(this, this, view, mRepoFileHelper.convertToMediaModel(storage));
        }else if(storage.type == 3){
            TXAudioPreviewActivity.launch(this, model.name, storage.url, storage.seconds);
        }else if(storage.type == 4){
            TXVideoPlayerActivity.launchForOnlineVideo(this, storage.url, storage.coverUrl, storage.size);
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // No result is set, so the caller gets RESULT_CANCELED and its result handling, which
        // requires RESULT_OK, leaves it on its current page.
        finish();
        overridePendingTransition(0, R.anim.tx_out_up_to_bottom);
    }
}
