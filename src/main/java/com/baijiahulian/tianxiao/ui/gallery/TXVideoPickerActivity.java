/*
 * Shows the device's videos in a three-column grid with a dropdown filter by album, and returns
 * the clicked video's edited result to the caller. The presenter loads the album list and pages of
 * videos, and hands them back through showAlbums, showVideos and clearVideos. A scroll listener
 * asks for the next page when the last item comes into view. Tapping a video cancels pending
 * thumbnail loads and opens the video editor. An OK result from the editor is passed unchanged as
 * this activity's own result. TXVideoManager is initialised in onCreate and released in onDestroy.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityVideoPickerBinding;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXVideoPickerContract;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXVideoPickerPresenter;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.gallery.adapter.TXVideoPickerAdapter;
import com.baijiahulian.tianxiao.ui.video.TXVideoEditorActivity;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import android.databinding.DataBindingUtil;

public class TXVideoPickerActivity extends TXBaseActivity implements TXVideoPickerContract.View, TXVideoPickerAdapter.OnItemClickListener, TXDropDownMenu.IOnTabClickListener, TXOnItemClickListener<TXFilterDataModel> {

    private static final String TAG = "TXVideoPickerActivity";
    private static final int REQUEST_CODE_EDITOR = 1001;
    private static final int GRID_COUNT = 3;

    private TxActivityVideoPickerBinding mBinding;

    private TXVideoPickerContract.Presenter mPresenter;
    private TXVideoPickerAdapter mVideoAdapter;

    private View mLoadingView;
    private View mEmptyView;
    private TXAlbumFilterViewModel mAlbumFilterViewModel;
    private String mWaterMark;
    /**
     * Set when a video is tapped and thumbnail loading is cancelled. onResume then rebinds the
     * grid and clears the flag.
     */
    private boolean mIsCanceled;// 缩略图加载已取消，返回时刷新列表

    /**
     * Filled by showAlbums and handed to the dropdown each time its tab is opened.
     */
    private List<TXFilterDataModel> mAlbumFilterDataList = new ArrayList<>();
    private TXAlbumFilterModel mCurrentFilterModel;

    public static void launchForResult(final Activity activity, final TXContext txContext, final String waterMark, final int requestCode) {
        // Only storage permission is requested. When it is refused, nothing is launched and no
        // result is delivered for requestCode.
        TXAppPermissionUtil.requestStorage(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, TXVideoPickerActivity.class);
                    TXContextUtil.wrapIntent(intent, txContext);
                    // This extra key must match the one onCreate reads to get the watermark.
                    intent.putExtra("TXVideoPicker.intent.watermark", waterMark);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
     * Fragment variant of the launcher. Starting from the fragment routes the result to the
     * fragment's onActivityResult.
     */
    public static void launchForResult(final Fragment fragment, final TXContext txContext, final String waterMark, final int requestCode) {
        TXAppPermissionUtil.requestStorage(fragment.getContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(fragment.getContext(), TXVideoPickerActivity.class);
                    TXContextUtil.wrapIntent(intent, txContext);
                    intent.putExtra("TXVideoPicker.intent.watermark", waterMark);
                    fragment.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    @Override
    public boolean bindContentView() {
        // Keeps the binding in mBinding. initViews dereferences it, so the binding must exist
        // before that call.
        mBinding = DataBindingUtil.setContentView(this, R.layout.tx_activity_video_picker);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised here and released in onDestroy, so each picker instance brackets the
        // manager's lifetime.
        TXVideoManager.getInstance().init();
        mWaterMark = getIntent().getStringExtra("TXVideoPicker.intent.watermark");

        mVideoAdapter = new TXVideoPickerAdapter(this, this);

        // The presenter is given this view, and setPresenter may later replace the reference.
        mPresenter = new TXVideoPickerPresenter(this);

        initViews();
        initFilter();

        startLoading();
    }

    private void initViews() {
        showBackBtn();
        // The ViewStub can only be inflated once, so the loading view is inflated once and its
        // reference kept.
        if (mLoadingView == null) {
            mLoadingView = mBinding.viewStubLoading.getViewStub().inflate();
        }
        mBinding.rvList.setAdapter(mVideoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GRID_COUNT);
        mBinding.rvList.setLayoutManager(gridLayoutManager);
        // The spacing decoration is given GRID_COUNT so it matches the three columns of the layout
        // manager.
        mBinding.rvList.addItemDecoration(new TXImageItemDecoration(this, getResources().getDimensionPixelOffset(R.dimen.tx_grid_item_space), GRID_COUNT));
        mBinding.rvList.addOnScrollListener(new ScrollListener());
    }

    private void initFilter() {
        mFilterDropDownMenu.setTabs(new String[]{getString(R.string.tx_all_video)});
        mFilterDropDownMenu.setOnTabClickListener(this);

        mAlbumFilterViewModel = new TXAlbumFilterViewModel(this, mFilterDropDownMenu);
        // The current filter starts as the default video model. onDoItemClick compares every later
        // selection against it.
        mCurrentFilterModel = mAlbumFilterViewModel.getDefaultVideoViewModel();
        mAlbumFilterViewModel.setItemClickListener(this);
    }

    private void startLoading() {
        mPresenter.loadAlbums();
        // Requests page 0 with an empty bucket id, alongside the album list for the filter.
        mPresenter.loadVideos("", 0);
    }

    @Override
    public View onTabClickListener(int index) {
        // The dropdown is rebuilt on every tab click from the latest album list. If showAlbums has
        // not run yet, the list is empty.
        mAlbumFilterViewModel.initData(index, mCurrentFilterModel);
        mAlbumFilterViewModel.setAllData(mAlbumFilterDataList);
        return mAlbumFilterViewModel.getView();
    }

    @Override
    public void onDoItemClick(TXFilterDataModel item) {
        if (item == null) {
            return;
        }
        // Reselecting the current album is a no-op, which relies on TXAlbumFilterModel.equals. The
        // cast below holds because every entry in the list is built as a TXAlbumFilterModel in
        // showAlbums.
        if (mCurrentFilterModel.equals(item)) {
            return;
        }
        mCurrentFilterModel = (TXAlbumFilterModel) item;
        // Switching album restarts paging at 0 for the chosen bucket id.
        mPresenter.loadVideos(mCurrentFilterModel.bucketId, 0);
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        private ScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Checks whether the last attached child is the adapter's final item. With 30 items, a
            // last child at adapter position 29 means the bottom is visible. The next page is
            // requested only when both presenter checks pass, and a grid with no children is
            // skipped.
            int lastItemPosition = recyclerView.getChildCount() - 1;
            if (lastItemPosition >= 0) {
                View lastItemView = recyclerView.getChildAt(lastItemPosition);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (recyclerView.getChildAdapterPosition(lastItemView) == adapter.getItemCount() - 1) {
                    if (mPresenter.hasNextPage() && mPresenter.canLoadNextPage()) {
                        mPresenter.onLoadNextPage();
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(@NonNull TXVideoPickerContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showAlbums(@Nullable List<TXAlbumModel> list) {
        if (list != null) {
            // The list is cleared before refilling so repeated callbacks do not duplicate albums.
            // A null list leaves the previous albums in place.
            mAlbumFilterDataList.clear();
            for (TXAlbumModel model : list) {
                TXAlbumFilterModel filterModel = new TXAlbumFilterModel();
                filterModel.bucketId = model.bucketId;
                filterModel.title = model.bucketName;
                filterModel.count = model.count;
                // An album without a cover image keeps a null path.
                if (model.coverImage != null) {
                    filterModel.path = model.coverImage.getThumbnailPath();
                }

                mAlbumFilterDataList.add(filterModel);
            }
        }
    }

    @Override
    public void showVideos(@Nullable List<TXVideoModel> list, int page) {
        // Each non-empty page is appended to the adapter and hides the loading and empty views. A
        // null or empty list shows the empty view instead.
        if (list != null && !list.isEmpty()) {
            showDataView();
            mVideoAdapter.addAllData(list);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void clearVideos() {
        // Empties the grid and shows the loading view again while a new load is in progress.
        mVideoAdapter.clearData();
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsCanceled) {
            // Rebinding the items restarts the thumbnails that were cancelled when the editor was
            // opened.
            mVideoAdapter.notifyDataSetChanged();
            mIsCanceled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TXVideoManager.getInstance().release();
    }

    @Override
    public void onItemClick(View view, TXVideoModel model, int position) {
        if (model == null) {
            return;
        }

        // Pending thumbnail work is cancelled before leaving for the editor. mIsCanceled makes
        // onResume refresh the grid on return.
        TXVideoManager.getInstance().cancelLoadThumb();
        mIsCanceled = true;
        // The editor answers with REQUEST_CODE_EDITOR, which onActivityResult matches.
        TXVideoEditorActivity.launchForResult(this, this, model.getFilePath(), mWaterMark, model.getDuration(), REQUEST_CODE_EDITOR);
    }

    private void showEmptyView() {
        // The empty view is inflated lazily from its stub on first use and reused afterwards. The
        // loading view is hidden so the two never overlap.
        if (mEmptyView == null) {
            mEmptyView = mBinding.viewStubEmpty.getViewStub().inflate();
        }
        mEmptyView.setVisibility(View.VISIBLE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void showDataView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the editor that carries data is forwarded, and it closes the
        // picker. A cancel, or null data, keeps the user on the grid.
        if (requestCode == REQUEST_CODE_EDITOR && resultCode == RESULT_OK) {
            if (data == null)
                return;
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean useFilterTitleMode() {
        return true;
    }
}
