/*
 * Lets the user pick images from device albums, or take one photo with the camera, optionally
 * crops a single image, and returns the chosen images through setResult. The pick config comes
 * from the saved Bundle or from the TXImagePickerManager singleton and is written back into that
 * singleton, which every later config read goes through. In gallery mode the presenter loads
 * albums and pages of images and calls back showAlbums, showImages and clearImages; the adapter
 * holds the current selection. Preview, crop and camera sub-activities report back through
 * onActivityResult, and every successful path ends in onFinished, which builds the result Intent.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.binding.TXImagePickerBinding;
import com.baijiahulian.tianxiao.base.gallery.TXImagePicker;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXImagePickerContract;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXImagePickerPresenter;
import com.baijiahulian.tianxiao.base.gallery.utils.TXCameraPickerHelper;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageUtils;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.events.TXImageEditedEvent;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.gallery.adapter.TXImagePickerAdapter;
import com.baijiahulian.tianxiao.ui.gallery.preview.TXImagePreviewActivity;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXOnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 *
 * 图片选择
 */

public class TXImagePickerActivity extends TXBaseActivity implements
        View.OnClickListener,
        TXImagePickerContract.View,
        TXCameraPickerHelper.Callback,
        TXImagePickerAdapter.OnImageCheckedListener,
        TXImagePickerAdapter.OnItemClickListener,
        TXDropDownMenu.IGetContentHeight,
        TXDropDownMenu.IOnTabClickListener, TXOnItemClickListener<TXFilterDataModel> {
    private static final String TAG = "TXImagePickerActivity";

    /**
     * Each sub-activity is told apart by its request code in onActivityResult, so these values
     * must stay distinct: CAMERA goes to mCameraPicker.startCamera, CROP to startCrop and PREVIEW
     * to every preview launch.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_CROP = 1002;
    private static final int REQUEST_CODE_PREVIEW = 1003;
    /**
     * Shared by the GridLayoutManager and TXImageItemDecoration so the spacing matches the column
     * count.
     */
    private static final int GRID_COUNT = 3;

    private View mLoadingView;
    private View mEmptyView;
    private TXImagePickerContract.Presenter mPresenter;
    private TXImagePickerAdapter mImageAdapter;
    private TXCameraPickerHelper mCameraPicker;
    private TXImagePickerBinding mBinding;
    /**
     * Set only in gallery mode and stays 0 in camera mode; it limits onChecked and drives the
     * bottom bar text.
     */
    private int mMaxCount; // 最大选择数
    /**
     * The album now shown; onDoItemClick compares against it to skip reloading, and its bucketId
     * is passed to previews.
     */
    private TXAlbumFilterModel mCurrentFilterModel;
    /**
     * Replaced on each showAlbums call and handed to the drop-down each time its tab is opened.
     */
    private List<TXFilterDataModel> mAlbumFilterDataList = new ArrayList<>();
    private TXAlbumFilterViewModel mAlbumFilterViewModel;
    /**
     * Decides which fields exist: camera mode creates only mCameraPicker, while gallery mode
     * creates the adapter, presenter and views, so the methods that touch mImageAdapter assume
     * gallery mode.
     */
    private boolean mIsCamera;//若点击相机图片按钮则跳转相机
    private boolean isMultiImageModel; //设置是否多选模式

    @Override
    public boolean bindContentView() {
        mBinding = (TXImagePickerBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_image_picker);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the config and selection come from what onSaveInstanceState stored; on a
        // first launch the selection stays null.
        TXImagePickerConfig config = null;
        ArrayList<TXImageModel> selectedImages = null;
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("TXImagePicker.intent.config");
            selectedImages = savedInstanceState.getParcelableArrayList("TXImagePicker.intent.selected.images");
        } else {
            config = TXImagePickerManager.getInstance().getPickConfig();
        }
        // Nothing can run without a config, so the activity closes with no result.
        if (config == null) {
            TXLog.d(TAG, "config is null");
            finish();
            return;
        }
        // Later code reads the config back from the manager, so it must be stored there first,
        // including after a restore.
        setPickerConfig(config);
        mIsCamera = TXImagePickerManager.getInstance().getPickConfig().isCamera();
        if (mIsCamera) {
            mCameraPicker = new TXCameraPickerHelper(savedInstanceState);
            mCameraPicker.setPickCallback(this);
            // The camera is launched only on the first creation; after recreation the helper is
            // rebuilt from the Bundle and waits for its pending result in onActivityResult.
            if (savedInstanceState == null) {
                mCameraPicker.startCamera(this, REQUEST_CODE_CAMERA);
            }
        }else{
            mImageAdapter = new TXImagePickerAdapter(this, this, this);
            mImageAdapter.setSelectedImageList(selectedImages);
            // Read after setPickerConfig, so it reflects a restored config.
            mMaxCount = getMaxCount();
            mPresenter = new TXImagePickerPresenter(this);
            initViews();
            // Runs after initViews because the presenter's callbacks use the adapter and the
            // inflated views.
            startLoading();
        }
    }

    /**
     * 布局初始化
     */
    private void initViews() {
        // A ViewStub can be inflated only once, so the view is inflated lazily and kept.
        if (mLoadingView == null) {
            mLoadingView = mBinding.viewStubLoading.getViewStub().inflate();
        }
        mBinding.ivBack.setOnClickListener(this);
        mBinding.rvList.setAdapter(mImageAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_COUNT);
        mBinding.rvList.setLayoutManager(layoutManager);
        mBinding.rvList.addItemDecoration(new TXImageItemDecoration(this,
                getResources().getDimensionPixelOffset(R.dimen.tx_grid_item_space), GRID_COUNT));
        // ScrollListener requests the next page when the grid reaches its last item.
        mBinding.rvList.addOnScrollListener(new ScrollListener());
        isMultiImageModel = TXImagePickerManager.getInstance().getPickConfig().isMultiImageMode();

        // Multi mode shows the preview and confirm bar, and updates it right away so a restored
        // selection shows its count.
        if (isMultiImageModel) {
            mBinding.rlMultiPicker.setVisibility(View.VISIBLE);
            mBinding.tvPreview.setOnClickListener(this);
            mBinding.tvConfirm.setOnClickListener(this);
            updateMultiPickerLayoutStatus(mImageAdapter.getSelectedImageList());
        } else {
            mBinding.rlMultiPicker.setVisibility(View.GONE);
        }

        initFilter();
    }

    private void initFilter() {
        mBinding.dropDownMenu.setTabs(new String[]{getString(R.string.tx_all_photo)});
        mBinding.dropDownMenu.setOnTabClickListener(this);
        mBinding.dropDownMenu.setGetContentHeight(this);

        mAlbumFilterViewModel = new TXAlbumFilterViewModel(this, mBinding.dropDownMenu);
        // The view model's default entry becomes the current album before any album list has
        // arrived.
        mCurrentFilterModel = mAlbumFilterViewModel.getDefaultViewModel();
        mAlbumFilterViewModel.setItemClickListener(this);
    }

    public void startLoading() {
        mPresenter.loadAlbums();
        // Page 0 with an empty bucket id, the same value onItemClick uses when no album is chosen.
        mPresenter.loadImages("", 0);
    }

    @Override
    public void setPickerConfig(TXImagePickerConfig config) {
        TXImagePickerManager.getInstance().setPickConfig(config);
    }

    @Override
    public void setPresenter(@NonNull TXImagePickerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAlbums(@Nullable List<TXAlbumModel> albums) {
        // A null list leaves the previous albums in place; a non-null list replaces them, and an
        // album without a cover keeps the model's default path.
        if (albums == null) {
            return;
        }
        mAlbumFilterDataList.clear();
        for (TXAlbumModel model : albums) {
            TXAlbumFilterModel filterModel = new TXAlbumFilterModel();
            filterModel.bucketId = model.bucketId;
            filterModel.title = model.bucketName;
            filterModel.count = model.count;
            if (model.coverImage != null) {
                filterModel.path = model.coverImage.getThumbnailPath();
            }
            mAlbumFilterDataList.add(filterModel);
        }
    }

    @Override
    public void showImages(@Nullable List<TXImageModel> images, int pageIndex) {
        // pageIndex is not consulted: non-empty pages are appended to the adapter, which only
        // clearImages empties, and the selection marks are then applied to the new images through
        // the presenter.
        if (images == null || images.isEmpty()) {
            //空图片显示相应布局
            showEmptyView();
        } else {
            showDataView();
            mImageAdapter.addAllData(images);
            checkSelectedImages(images, mImageAdapter.getSelectedImageList());
        }
    }

    private void showEmptyView() {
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
    public void onFinished(@NonNull List<TXImageModel> selectedImages) {
        // Null entries are skipped; each kept image has its size checked and its edited path
        // copied before it is added to the result.
        List<TXImageModel> outImages = new ArrayList<>();

        for (TXImageModel image : selectedImages) {
            if (image == null) {
                continue;
            }
            TXImageUtils.checkImageWidthAndHeight(image);
            TXImageUtils.copyImageToPublic(image.getEditedPath());
            outImages.add(image);
        }

        Intent intent = new Intent();
        // The cast holds because outImages was created as an ArrayList just above.
        intent.putParcelableArrayListExtra("TXImagePicker.intent.result", (ArrayList<TXImageModel>) outImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void clearImages() {
        // The loading view is shown again while the replacement images load.
        mImageAdapter.clearData();
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public final boolean hasCropBehavior() {
        TXImagePickerConfig config = TXImagePickerManager.getInstance().getPickConfig();
        // Crop applies only when the config carries a crop config.
        return config != null && config.getCropConfig() != null;
    }

    @Override
    public void startCrop(@NonNull TXImageModel imageModel, int requestCode) {
        TXImagePickerCropperConfig crop = TXImagePickerManager.getInstance().getPickConfig().getCropConfig();
        TXImagePickerManager.getInstance().onStartCrop(this, crop, imageModel, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (mCameraPicker != null) {
                // The loading overlay stays up while the helper handles the result; the helper
                // then calls onFinished(helper) or onError, and both hide it.
                showLoading();
                mCameraPicker.onActivityResult(resultCode);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            onCropActivityResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            // A preview closed without data leaves the selection unchanged.
            if (data == null) {
                return;
            }

            ArrayList<TXImageModel> selectedList = data.getParcelableArrayListExtra("TXImagePicker.intent.selected.images");
            // A confirm flag finishes with the preview's list. Otherwise the marks on all loaded
            // images, the adapter selection, the grid and the bottom bar are all brought in line
            // with that list.
            if (data.getBooleanExtra("TXImagePicker.intent.result.confirm", false)) {
                onFinished(selectedList);
            } else {

                checkSelectedImages(mImageAdapter.getAllImages(), selectedList);
                mImageAdapter.setSelectedImageList(selectedList);
                mImageAdapter.notifyDataSetChanged();

                updateMultiPickerLayoutStatus(selectedList);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The config is always saved; camera state is saved by the helper, and a selection only if
        // it is non-empty, so an empty one comes back as null.
        outState.putParcelable("TXImagePicker.intent.config", TXImagePickerManager.getInstance().getPickConfig());
        if (mIsCamera) {
            if (mCameraPicker != null) {
                mCameraPicker.onSaveInstanceState(outState);
            }
        } else {
            ArrayList<TXImageModel> selectedImages = mImageAdapter.getSelectedImageList();
            if (selectedImages != null && selectedImages.size() > 0) {
                outState.putParcelableArrayList("TXImagePicker.intent.selected.images", selectedImages);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraPicker != null) {
            // The shared thumbnails in the manager are cleared every time the activity is
            // destroyed.
            mCameraPicker.release();
            mCameraPicker = null;
        }
        TXImagePickerManager.getInstance().clearThumbnails();
    }

    /**
     * Updates the edited image in the grid and records it in the presenter, so later previews
     * receive it through getEditedImages.
     */
    public void onEventMainThread(TXImageEditedEvent event) {
        if (event == null || event.imageModel == null) {
            return;
        }

        mImageAdapter.updateImage(event.imageModel);
        mPresenter.addEditedImage(event.imageModel);
    }

    public final void checkSelectedImages(List<TXImageModel> images, List<TXImageModel> selectedImages) {
        mPresenter.checkSelectedImages(images, selectedImages);
    }

    public final int getMaxCount() {
        TXImagePickerConfig config = TXImagePickerManager.getInstance().getPickConfig();
        if (config == null) {
            // Falls back to 9 when no config is set.
            return 9;
        }
        return config.getMaxCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_preview) {
            preview();
        } else if (id == R.id.tv_confirm) {
            onFinished(mImageAdapter.getSelectedImageList());
        }
    }

    private void preview() {
        ArrayList<TXImageModel> list = mImageAdapter.getSelectedImageList();

        // Previews only the current selection; the trailing 2 tells this launch apart from the 1
        // and 0 used in onItemClick, and all three return through REQUEST_CODE_PREVIEW.
        TXImagePicker.get().withIntent(this, TXImagePreviewActivity.class, list, mPresenter.getEditedImages())
                .start(this, REQUEST_CODE_PREVIEW, 2);
    }

    public void onCropActivityResult(int resultCode, Intent data) {
        // On cancel, camera mode closes because it has no grid to return to, while gallery mode
        // stays open.
        if (resultCode != Activity.RESULT_OK) {
            if (mIsCamera) {
                finish();
            }
            return;
        }
        TXImageModel imageModel = TXImagePickerManager.getInstance().onCropFinished(resultCode, data);
        // If the manager yields no cropped image, the activity closes without setting a result.
        if (imageModel == null) {
            finish();
            return;
        }

        List<TXImageModel> selectedImages = new ArrayList<>(1);
        selectedImages.add(imageModel);
        onFinished(selectedImages);
    }

    /**
     * 更新多选状态
     */
    private void updateMultiPickerLayoutStatus(List<TXImageModel> list) {
        if (list == null) {
            return;
        }
        int length = list.size();
        // True for 1 to mMaxCount selected. With a maximum of 9 and 3 selected, confirm is
        // formatted with "3" and "9" and preview with "3"; with 0 selected both buttons are
        // disabled and show their plain labels.
        boolean isExit = (length > 0) && (length <= mMaxCount);
        mBinding.tvConfirm.setEnabled(isExit);
        mBinding.tvPreview.setEnabled(isExit);

        mBinding.tvConfirm.setText(isExit ? getString(R.string.tx_confirm_count_fmt, String.valueOf(length), String.valueOf(mMaxCount)) : getString(R.string.tx_use));
        mBinding.tvPreview.setText(isExit ? getString(R.string.tx_preview_count_fmt, String.valueOf(length)) : getString(R.string.tx_preview));
    }


    @Override
    public View onTabClickListener(int position) {
        // Each tab open rebuilds the drop-down content from the current album and the latest album
        // list.
        mAlbumFilterViewModel.initData(position, mCurrentFilterModel);
        mAlbumFilterViewModel.setAllData(mAlbumFilterDataList);
        return mAlbumFilterViewModel.getView();
    }

    @Override
    public void onDoItemClick(TXFilterDataModel data) {
        if (data == null) {
            return;
        }
        // Choosing the album already shown does not reload it; this relies on the filter model's
        // equals.
        if (mCurrentFilterModel.equals(data)) {
            return;
        }
        // The cast holds because showAlbums fills the list only with TXAlbumFilterModel items.
        mCurrentFilterModel = (TXAlbumFilterModel) data;
        mPresenter.loadImages(mCurrentFilterModel.bucketId, 0);
    }

    @Override
    public int getContentHeight(int index) {
        return -1;
    }

    /**
     * 多选返回
     */
    @Override
    public void onChecked(View v, TXImageModel model) {
        // The new state is the opposite of the model's flag. The limit is checked only when
        // adding: with a maximum of 9 and 9 selected, tapping a tenth image shows a tip and
        // changes nothing.
        boolean checked = !model.isSelected();
        List<TXImageModel> selectedImages = mImageAdapter.getSelectedImageList();
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        if (checked) {

            if (selectedImages.size() >= mMaxCount) {

                String tips = getString(R.string.tx_image_picker_selected_max_fmt, mMaxCount);
                TXTips.show(TXImagePickerActivity.this, tips);
                return;
            }
            // The contains checks stop an image from being added twice or removed when it is
            // absent.
            if (!selectedImages.contains(model)) {
                selectedImages.add(model);
            }
        } else {
            if (selectedImages.contains(model)) {
                selectedImages.remove(model);
            }
        }
        // The presenter recomputes positions for the updated selection before the flag is set and
        // the grid is redrawn.
        mPresenter.resetPosition(selectedImages);
        model.setSelected(checked);
        mImageAdapter.notifyDataSetChanged();

        updateMultiPickerLayoutStatus(selectedImages);
    }

    @Override
    public void onItemClick(View v, TXImageModel model, int position) {
        // In multi mode a tap opens the preview at that position with the current selection and
        // album; in single mode it crops if configured, otherwise it previews with no selection.
        if (isMultiImageModel) { //多选
            String bucketId = mCurrentFilterModel == null ? "" : mCurrentFilterModel.bucketId;
            ArrayList<TXImageModel> list = mImageAdapter.getSelectedImageList();
            TXImagePicker.get().withIntent(this, TXImagePreviewActivity.class, list, mPresenter.getEditedImages(), position, bucketId)
                    .start(this, REQUEST_CODE_PREVIEW, 1);
            return;
        }

        if (hasCropBehavior()) {
            startCrop(model, REQUEST_CODE_CROP);
        } else {
            String bucketId = mCurrentFilterModel == null ? "" : mCurrentFilterModel.bucketId;
            TXImagePicker.get().withIntent(this, TXImagePreviewActivity.class, null, mPresenter.getEditedImages(), position, bucketId)
                    .start(this, REQUEST_CODE_PREVIEW, 0);
        }

    }

    @Override
    public void onFinished(@NonNull TXCameraPickerHelper helper) {
        hideLoading();
        File sourceImage = new File(helper.getSourceFilePath());
        // A missing capture file is treated as a camera error, which closes the activity.
        if (!sourceImage.exists()) {
            onError(helper);
            return;
        }
        TXImageModel image = new TXImageModel(sourceImage);
        // The size comes from the helper rather than from the file.
        image.setWidth(helper.getWidth());
        image.setHeight(helper.getHeight());

        if (hasCropBehavior()) {
            startCrop(image, REQUEST_CODE_CROP);
        } else {
            List<TXImageModel> list = new ArrayList<>();
            list.add(image);
            onFinished(list);
        }
    }

    @Override
    public void onError(@NonNull TXCameraPickerHelper helper) {
        // A camera error closes the activity without a result.
        hideLoading();
        finish();
    }

    private void showLoading() {
        TXLoading.show(this);
    }

    private void hideLoading() {
        TXLoading.hide();
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The last attached child stands for the bottom of the grid. Both presenter checks
            // must pass, because onScrolled fires repeatedly while the last item stays visible.
            int last = recyclerView.getChildCount();
            if (last > 0) {
                final View lastChild = recyclerView.getChildAt(last - 1);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (recyclerView.getChildAdapterPosition(lastChild) == adapter.getItemCount() - 1
                        && mPresenter.hasNextPage()
                        && mPresenter.canLoadNextPage()) {
                    mPresenter.onLoadNextPage();
                }
            }
        }
    }
}
