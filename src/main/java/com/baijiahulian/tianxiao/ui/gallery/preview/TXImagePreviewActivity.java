/*
 * Shows full-screen previews of picker images in a ViewPager, one TXImagePreviewFragment per
 * image, and lets the user toggle selection, open an image in the editor, and return the selected
 * list. The config comes from saved state or the TXImagePickerManager singleton, and the lists,
 * album id and start position come from saved state or the launching intent. In non-paged mode the
 * pager shows only the passed selected images. In paged mode the presenter is asked for album
 * pages, which arrive in showImages; each delivered page requests the next. The adapter and the
 * activity share the same mImageList instance, so appended pages and edited paths appear after
 * notifyDataSetChanged.
 */
package com.baijiahulian.tianxiao.ui.gallery.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.binding.TXImagePreviewActivityBinding;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXImagePickerContract;
import com.baijiahulian.tianxiao.base.gallery.presenter.TXImagePickerPresenter;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.events.TXImageEditedEvent;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.iamgeeditor.TXImageEditorActivity;
import com.baijiahulian.tianxiao.views.TXTips;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * Desc  图片预览Activity
 *
 */
public class TXImagePreviewActivity extends TXBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TXImagePickerContract.View {
    private static final String TAG = "TXImagePreviewActivity";
    /**
     * Prefix for editor output file names; editImage follows it with an MD5 of the source path
     * plus the current time, then the original suffix.
     */
    private static final String EDITED_IMAGE_PREFIX = "edit_";
    /**
     * Matched in onActivityResult to recognise the editor's return.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    private TXImagePreviewActivityBinding mBinding;
    private MyAdapter mAdapter;

    //configs
    private boolean mIsMultiModel;
    /**
     * Upper bound for the multi-select count, read once in initData from the config, or 9 when
     * there is no config.
     */
    private int mMaxCount;

    // data
    private ArrayList<TXImageModel> mImageList;
    private ArrayList<TXImageModel> mSelectedImageList;
    /**
     * Images edited in this screen; shared with the presenter via setEditedImages and carried
     * through saved state.
     */
    private ArrayList<TXImageModel> mEditImageList;

    private TXImagePickerContract.Presenter mPresenter;

    // gallery views & state
    private boolean mFinishLoading;
    /**
     * Model of the visible page; the check and edit actions act on it, and in single-image mode it
     * becomes the only result on confirm.
     */
    private TXImageModel mCurrentImage;

    // loadMore
    private String mAlbumId = "";
    /**
     * Page index passed to loadImages; starts at 0 and is advanced only by loadOtherPagesInAlbum.
     */
    private int mCurrentPage;
    /**
     * Stays true until the first delivered page writes the album total into the title.
     */
    private boolean mNeedAllCount = true;
    private int mTotalCount;
    /**
     * Paged mode flag from the config; when false, mImageList holds only the selected images
     * passed in.
     */
    private boolean mNeedLoading;
    private int mStartPosition;
    /**
     * Editor output target; its path is saved in the instance state so a result arriving after
     * recreation still knows where the edited file is.
     */
    private File mEditedImageFile;

    @Override
    public boolean bindContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.tx_activity_image_preview);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TXImagePickerConfig config = null;
        // Restored values take priority over the intent, so a recreated screen keeps its config,
        // selection, edits and pending editor output path.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("TXImagePicker.intent.config");
            mSelectedImageList = savedInstanceState.getParcelableArrayList("TXImagePicker.intent.selected.images");
            mEditImageList = savedInstanceState.getParcelableArrayList("TXImagePicker.intent.edited.images");
            mAlbumId = savedInstanceState.getString("TXImagePicker.intent.album.id");
            mStartPosition = savedInstanceState.getInt("TXImagePicker.intent.start_pos");
            String editedFilePath = savedInstanceState.getString("TXImagePicker.intent.edited.file");
            if (editedFilePath != null) {
                mEditedImageFile = new File(editedFilePath);
            }
        } else {
            // On a fresh start the config comes from the singleton and the data from the intent;
            // the start position defaults to 0.
            config = TXImagePickerManager.getInstance().getPickConfig();
            if (getIntent() != null) {
                mSelectedImageList = getIntent().getParcelableArrayListExtra("TXImagePicker.intent.selected.images");
                mEditImageList = getIntent().getParcelableArrayListExtra("TXImagePicker.intent.edited.images");
                mAlbumId = getIntent().getStringExtra("TXImagePicker.intent.album.id");
                mStartPosition = getIntent().getIntExtra("TXImagePicker.intent.start_pos", 0);
            }
        }

        // Without a config nothing can be shown, so the screen finishes before the presenter,
        // adapter or listeners are created.
        if (config == null) {
            TXLog.d(TAG, "config is null");
            finish();
            return;
        }
        // Writing the config back into the singleton means initData and getMaxCount read this
        // copy, including a restored one.
        setPickerConfig(config);
        // Must exist before initData, which hands it the edited list.
        mPresenter = new TXImagePickerPresenter(this);
        initData();

        startLoading();
    }

    private void initData() {
        // Null lists become empty so the later add, contains and size calls need no null checks.
        if (mSelectedImageList == null) {
            mSelectedImageList = new ArrayList<>();
        }
        if (mEditImageList == null) {
            mEditImageList = new ArrayList<>();
        }
        mPresenter.setEditedImages(mEditImageList);
        mNeedLoading = TXImagePickerManager.getInstance().getPickConfig().isNeedLoading(); // 是否以分页形式展示
        mImageList = new ArrayList<>();
        if (!mNeedLoading) {  //  不分页，就展示当前指定的图片内容
            // Non-paged mode previews exactly the passed selection; paged mode starts empty and
            // fills from showImages.
            mImageList.addAll(mSelectedImageList);
        }
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mBinding.vpPreview.setAdapter(mAdapter);
        mBinding.vpPreview.addOnPageChangeListener(this);

        mBinding.ivBack.setOnClickListener(this);
        mBinding.tvConfirm.setOnClickListener(this);
        mBinding.ivCheck.setOnClickListener(this);
        mBinding.tvEdit.setOnClickListener(this);

        mIsMultiModel = TXImagePickerManager.getInstance().getPickConfig().isMultiImageMode();
        mMaxCount = getMaxCount();
    }

    /**
     * In paged mode only page mCurrentPage (0 at first) is requested here; the rest follows from
     * the showImages chain. In the other mode the pager jumps straight to the start position.
     */
    public void startLoading() {
        if (mNeedLoading) {  // 分页加载
            // 第一次进来, 仅加载当前页图片
            loadImages(mAlbumId, mCurrentPage);
            mAdapter.setImageList(mImageList);
        } else {
            // An out-of-range start leaves the pager on item 0 with no current image, yet the
            // title still uses mStartPosition + 1. For example, start 2 with 5 selected gives
            // title arguments "3" and "5".
            if (mStartPosition >= 0 && mStartPosition < mSelectedImageList.size()) {
                mCurrentImage = mSelectedImageList.get(mStartPosition);
                mBinding.vpPreview.setCurrentItem(mStartPosition, false);
            }
            mBinding.tvTitle.setText(getString(R.string
                    .tx_preview_title_count_fmt, String.valueOf(mStartPosition + 1), String
                    .valueOf(mSelectedImageList.size())));
            mBinding.pb.setVisibility(View.GONE);
            mBinding.vpPreview.setVisibility(View.VISIBLE);
            mAdapter.setImageList(mImageList);
        }
        // In paged mode mCurrentImage is still null here, so updateCheckStatus changes nothing
        // until setupGallery sets it.
        updateConfirmStatus();
        updateCheckStatus();
    }

    @Override
    public void setPresenter(@NonNull TXImagePickerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showImages(@Nullable List<TXImageModel> images, int totalCount) {
        // A null list or a non-positive total is ignored, which also ends the paging chain because
        // loadOtherPagesInAlbum is not reached.
        if (images == null || totalCount <= 0) return;
        mImageList.addAll(images);
        mAdapter.notifyDataSetChanged();
        checkSelectedImages(mImageList, mSelectedImageList);
        // Runs after every page so the jump to the start position happens once the page holding it
        // has arrived.
        setupGallery();
        // The album total is written into the title only for the first delivered page;
        // onPageSelected later uses mTotalCount.
        if (mNeedAllCount) {
            mBinding.tvTitle.setText(getString(R.string.tx_preview_title_count_fmt, String
                    .valueOf(mStartPosition + 1), String.valueOf(totalCount)));
            mNeedAllCount = false;
        }
        // Each delivered page asks for the next one, until loadOtherPagesInAlbum's bound stops it.
        loadOtherPagesInAlbum(totalCount);
    }

    @Override
    public void clearImages() {
    }

    private void setupGallery() {
        // A negative start position leaves the progress bar and pager visibility untouched.
        if (mStartPosition < 0) {
            return;
        }
        // mFinishLoading makes the jump happen once, so later pages don't pull the user back. If
        // the start is beyond the loaded items, progress stays shown and the pager hidden. For
        // example, with start 1500 and 1000 items loaded, the jump waits for a later page that
        // brings the size past 1500.
        if (mStartPosition < mImageList.size() && !mFinishLoading) {
            mBinding.vpPreview.setCurrentItem(mStartPosition, false);
            mCurrentImage = mImageList.get(mStartPosition);
            mBinding.pb.setVisibility(View.GONE);
            mBinding.vpPreview.setVisibility(View.VISIBLE);
            mFinishLoading = true;
            updateCheckStatus();
        } else if (mStartPosition >= mImageList.size()) {
            mBinding.pb.setVisibility(View.VISIBLE);
            mBinding.vpPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished(@NonNull List<TXImageModel> images) {

    }

    @Override
    public void showAlbums(@Nullable List<TXAlbumModel> albums) {

    }

    @Override
    public void setPickerConfig(TXImagePickerConfig config) {
        TXImagePickerManager.getInstance().setPickConfig(config);
    }

    @Override
    public void startCrop(@NonNull TXImageModel image, int reqCode) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The config is saved from the singleton so a restore doesn't depend on the singleton
        // still holding it.
        outState.putParcelable("TXImagePicker.intent.config", TXImagePickerManager.getInstance()
                .getPickConfig());
        if (mSelectedImageList != null) {
            outState.putParcelableArrayList("TXImagePicker.intent.selected.images", mSelectedImageList);
        }
        if (mEditImageList != null) {
            outState.putParcelableArrayList("TXImagePicker.intent.edited.images", mEditImageList);
        }
        outState.putString("TXImagePicker.intent.album.id", mAlbumId);
        // This is the initial position, not the current page, so a recreated screen reopens at the
        // position it was launched with.
        outState.putInt("TXImagePicker.intent.start_pos", mStartPosition);
        if (mEditedImageFile != null) {
            outState.putString("TXImagePicker.intent.edited.file", mEditedImageFile.getAbsolutePath());
        }
    }

    public final void checkSelectedImages(List<TXImageModel> imageList, List<TXImageModel> selectedImageList) {
        mPresenter.checkSelectedImages(imageList, selectedImageList);
    }

    public final void loadImages(String albumId, int page) {
        mPresenter.loadImages(albumId, page);
    }

    public final int getMaxCount() {
        TXImagePickerConfig config = TXImagePickerManager.getInstance().getPickConfig();
        if (config == null) {
            // Fallback limit when no config is set.
            return 9;
        } else {
            return config.getMaxCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData.
        mBinding.vpPreview.removeOnPageChangeListener(this);
        TXImagePickerManager.getInstance().clearRaws();
    }

    @Override
    public void onBackPressed() {
        // Back is reported as not confirmed but still returns the current selection with
        // RESULT_OK.
        setResultAndFinish(false);
    }

    private void setResultAndFinish(boolean isConfirm) {
        // In single-image mode confirming replaces the whole selection with the visible image.
        if (isConfirm && !mIsMultiModel) {
            mSelectedImageList.clear();
            mSelectedImageList.add(mCurrentImage);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("TXImagePicker.intent.selected.images", mSelectedImageList);
        // The result code is always RESULT_OK; this flag tells the caller whether confirm or back
        // ended the screen.
        intent.putExtra("TXImagePicker.intent.result.confirm", isConfirm);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadOtherPagesInAlbum(int totalCount) {
        mTotalCount = totalCount;
        // The chain continues while the page index is at most totalCount / 1000. With totalCount
        // 2500 the bound is 2, so after page 0 the pages 1, 2 and 3 are requested, and the reply
        // for page 3 stops the chain because 3 <= 2 is false.
        if (mCurrentPage <= mTotalCount / 1000) {
            mCurrentPage += 1;
            loadImages(mAlbumId, mCurrentPage);
        }
    }

    private void updateConfirmStatus() {
        // Only multi-select mode manages the confirm button; otherwise it keeps its layout state.
        if (mImageList == null || !mIsMultiModel) return;
        int selectCount = mSelectedImageList == null ? 0 : mSelectedImageList.size();
        // Enabled only for 1 to mMaxCount selections. For example, 3 selected with a limit of 9
        // formats the label with "3" and "9"; 0 selected disables it and shows the tx_use text.
        boolean isClickable = selectCount > 0 && selectCount <= mMaxCount;
        mBinding.tvConfirm.setEnabled(isClickable);
        mBinding.tvConfirm.setText(isClickable ?
                getString(R.string.tx_confirm_count_fmt, String.valueOf(selectCount), String.valueOf
                        (mMaxCount)) : getString(R.string.tx_use));
    }

    /*----------ViewPager.OnPageChangeListener Start----------*/
    @Override
    public void onPageSelected(int position) {
        // The title total is the album total in paged mode and the list size otherwise, because in
        // paged mode the list may still be only partly loaded.
        int size = mImageList == null ? 0 : mImageList.size();
        if (size > 0 && position < size) {
            mCurrentImage = mImageList.get(position);
            mBinding.tvTitle.setText(getString(R.string.tx_preview_title_count_fmt, String
                    .valueOf(position + 1), mNeedLoading ? String.valueOf(mTotalCount) : String.valueOf(size)));
            updateCheckStatus();
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageScrollStateChanged(int state) {}
    /*----------ViewPager.OnPageChangeListener End----------*/


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            setResultAndFinish(true);
        } else if (id == R.id.iv_back) {
            setResultAndFinish(false);
        } else if (id == R.id.iv_check) {
            // Selection toggling applies only in multi-select mode and once a page is current.
            if (!mIsMultiModel || mCurrentImage == null) return;
            boolean select = !mCurrentImage.isSelected();
            if (select) {
                // At the limit a tip shows the maximum and nothing changes, neither the list nor
                // the model flag.
                if (mSelectedImageList.size() >= mMaxCount) {
                    TXTips.show(this, getString(R.string.tx_image_picker_selected_max_fmt, mMaxCount));
                    return;
                }
                // The contains check keeps duplicates out; it and remove rely on TXImageModel's
                // equals.
                if (!mSelectedImageList.contains(mCurrentImage)) {
                    mSelectedImageList.add(mCurrentImage);
                }
            } else {
                if (mSelectedImageList.contains(mCurrentImage)) {
                    mSelectedImageList.remove(mCurrentImage);
                }
            }
            // The presenter gets the updated list before updateCheckStatus reads
            // getCurrentPosition for the badge.
            mPresenter.resetPosition(mSelectedImageList);

            mCurrentImage.setSelected(select);
            updateCheckStatus();
            updateConfirmStatus();
        } else if (id == R.id.tv_edit){
            // 开始编辑流程
            editImage();
        }
    }

    private void editImage() {
        if (mCurrentImage == null)
            return;
        // The editor reads the original file and writes to a new file in the pictures directory;
        // the time in the hashed name gives repeated edits of one image distinct names.
        File rawFile = new File(mCurrentImage.getFilePath());

        mEditedImageFile = TXFileManager.getFile(this,
                Environment.DIRECTORY_PICTURES,
                EDITED_IMAGE_PREFIX + StringUtils.toMD5(mCurrentImage.getFilePath() + System.currentTimeMillis()) + "." + TXFileManager.getFileSuffix(rawFile.getName()),
                false);

        // The outcome comes back through onActivityResult with REQUEST_CODE_EDIT.
        TXImageEditorActivity.launchForResult(this, this,
                Uri.fromFile(rawFile), mEditedImageFile.getAbsolutePath(), REQUEST_CODE_EDIT);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit with both a current image and a target file is recorded. The
        // edited path is set on the model, and notifyDataSetChanged rebuilds pages because the
        // adapter returns POSITION_NONE. There is no contains check, so editing the same image
        // twice adds it to mEditImageList twice.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK
                && mCurrentImage != null && mEditedImageFile != null) {
            mCurrentImage.setEditedPath(mEditedImageFile.getAbsolutePath());
            mAdapter.notifyDataSetChanged();
            mEditImageList.add(mCurrentImage);
            mPresenter.addEditedImage(mCurrentImage);
            EventUtils.postEvent(new TXImageEditedEvent(mCurrentImage));
        }
    }

    private void updateCheckStatus() {
        // In single-image mode the check views are left as they are. A selected image shows a
        // filled circle with its getCurrentPosition number, and an unselected one shows an outline
        // with no number.
        if (mCurrentImage != null && mIsMultiModel) {
            mBinding.ivCheck.setVisibility(View.VISIBLE);
            if (!mCurrentImage.isSelected()) {
                mBinding.ivCheck.setImageResource(R.drawable.tx_shape_bnine_stroke_circle);
                mBinding.tvCheck.setVisibility(View.GONE);
            } else {
                mBinding.ivCheck.setImageResource(R.drawable.tx_shape_blue_circle);
                mBinding.tvCheck.setText(String.valueOf(mCurrentImage.getCurrentPosition()));
                mBinding.tvCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The pager adapter reads the activity's list by reference. getItemPosition returns
     * POSITION_NONE, so every notifyDataSetChanged recreates all pages and picks up appended items
     * and edited paths.
     */
    static class MyAdapter extends FragmentStatePagerAdapter {
        private ArrayList<TXImageModel> mImageList;

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The state adapter may hand back a fragment it already holds. changeImage rewrites
            // that fragment's argument with the model now at this position.
            TXImagePreviewFragment fragment = (TXImagePreviewFragment) super.instantiateItem(container, position);
            fragment.changeImage(mImageList.get(position));
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return TXImagePreviewFragment.newInstance(mImageList.get(position));
        }

        @Override
        public int getCount() {
            // Zero until setImageList is called.
            return mImageList == null ? 0 : mImageList.size();
        }

        void setImageList(ArrayList<TXImageModel> images) {
            mImageList = images;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Called on a photo tap from a page fragment. The title bar's visibility decides whether both
     * bars fade out or fade in together.
     */
    public void toggleTitleAndBottom() {
        if (mBinding.rlTitle.isShown()) {
            mBinding.rlTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_out));
            mBinding.rlTitle.setVisibility(View.GONE);

            mBinding.rlOptions.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_out));
            mBinding.rlOptions.setVisibility(View.GONE);

        } else {
            mBinding.rlTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_in));
            mBinding.rlTitle.setVisibility(View.VISIBLE);

            mBinding.rlOptions.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_in));
            mBinding.rlOptions.setVisibility(View.VISIBLE);
        }
    }
}
