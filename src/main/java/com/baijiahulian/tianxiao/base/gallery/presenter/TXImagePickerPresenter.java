/*
 * Drives the picker screens by asking TXImagePickerManager for albums and pages of images, and
 * sending the results to the view through two long-lived listener objects. loadImages sets the
 * current album, and on page 0 it also resets the paging state and clears the view. onLoadNextPage
 * advances the page and marks a load as running. LoadImageTask.postImages then records the last
 * page index, clears the loading mark and shows the page. A list of edited images shared across
 * loads lets every page that arrives pick up earlier edits.
 */
package com.baijiahulian.tianxiao.base.gallery.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.listener.TXAlbumTaskListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageTaskListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the image picker and preview screens. Results for an album that is no longer the
 * current one are dropped. Loads hold the presenter weakly, so a closed screen is not kept alive.
 */
public class TXImagePickerPresenter implements TXImagePickerContract.Presenter {

    /**
     * Held strongly. Only the presenter is weakly referenced, by the tasks.
     */
    private TXImagePickerContract.View mView;
    /**
     * Created once and reused for every request, so every result for this presenter arrives
     * through these two objects.
     */
    private final LoadAlbumTask mAlbumTask;
    private final LoadImageTask mImageTask;
    /**
     * Holds at most one entry per image under TXImageModel.equals, because addEditedImage replaces
     * a match instead of adding it again.
     */
    private final ArrayList<TXImageModel> mEditedImages = new ArrayList<>();
    /**
     * An empty string means all images. postImages compares this value with the id of each result.
     */
    private String mCurrentAlbumId = "";
    private int mCurrentPage;
    /**
     * Index of the last page, not a page count. For example, it is 0 for any album of up to
     * PAGE_SIZE images.
     */
    private int mTotalPage;
    private boolean mIsLoadingNextPage;

    public TXImagePickerPresenter(@NonNull TXImagePickerContract.View view) {
        mView = view;
        mAlbumTask = new LoadAlbumTask(this);
        mImageTask = new LoadImageTask(this);
        // The view receives its presenter before any load is started.
        view.setPresenter(this);
    }

    @Override
    public void loadAlbums() {
        TXImagePickerManager.getInstance().loadImageAlbum(mAlbumTask);
    }

    @Override
    public void loadImages(String albumId, int page) {
        // A null id becomes "", so it is handled as the all-images album.
        mCurrentAlbumId = albumId == null ? "" : albumId;
        // Page 0 resets paging and clears the view before the request. This stops items from the
        // previous album from mixing with the new one.
        if (page == 0) {
            mCurrentPage = 0;
            mTotalPage = 0;
            mIsLoadingNextPage = false;
            mView.clearImages();
        }
        TXImagePickerManager.getInstance().loadImages(mCurrentAlbumId, page, mImageTask);
    }

    @Override
    public boolean hasNextPage() {
        // With a last page index of 2, this is true on pages 0 and 1 and false on page 2.
        return mCurrentPage < mTotalPage;
    }

    @Override
    public boolean canLoadNextPage() {
        return !mIsLoadingNextPage;
    }

    @Override
    public void onLoadNextPage() {
        // The page number is advanced before the result arrives. mIsLoadingNextPage then stays
        // true until postImages delivers a page for the current album.
        mCurrentPage++;
        mIsLoadingNextPage = true;
        loadImages(mCurrentAlbumId, mCurrentPage);
    }

    @Override
    public void checkSelectedImages(List<TXImageModel> images, List<TXImageModel> selectedImages) {
        if (images == null) {
            return;
        }
        for (TXImageModel image : images) {
            if (image == null) {
                continue;
            }
            // indexOf relies on TXImageModel.equals, so another instance of the same file is
            // found. For example, a match at index 2 gives position 3, and no match gives 0 and
            // not selected.
            int index = selectedImages == null ? -1 : selectedImages.indexOf(image);
            image.setSelected(index >= 0);
            image.setCurrentPosition(index >= 0 ? index + 1 : 0);
        }
    }

    @Override
    public void resetPosition(List<TXImageModel> selectedImages) {
        if (selectedImages == null) {
            return;
        }
        // A null entry still uses up its slot. In [a, null, b], b gets position 3.
        for (int i = 0; i < selectedImages.size(); i++) {
            TXImageModel image = selectedImages.get(i);
            if (image != null) {
                image.setCurrentPosition(i + 1);
            }
        }
    }

    @Override
    public void addEditedImage(TXImageModel image) {
        if (image == null) {
            return;
        }
        // Replacing in place keeps the original order of the edits.
        int index = mEditedImages.indexOf(image);
        if (index >= 0) {
            mEditedImages.set(index, image);
        } else {
            mEditedImages.add(image);
        }
    }

    @Override
    public ArrayList<TXImageModel> getEditedImages() {
        // Returns the live list, so a caller that changes it changes the presenter's state.
        return mEditedImages;
    }

    @Override
    public void setEditedImages(List<TXImageModel> images) {
        // Input goes through addEditedImage, so duplicates in it collapse to the last one, placed
        // where the first one was.
        mEditedImages.clear();
        if (images != null) {
            for (TXImageModel image : images) {
                addEditedImage(image);
            }
        }
    }

    /**
     * Loaded images that were edited before take over the edited copy.
     */
    private void applyEditedImages(List<TXImageModel> images) {
        if (images == null || mEditedImages.isEmpty()) {
            return;
        }
        for (TXImageModel image : images) {
            // Copies only the edited path. The loaded model keeps its other fields, and an entry
            // whose edited path is empty is skipped.
            int index = mEditedImages.indexOf(image);
            if (index >= 0) {
                String editedPath = mEditedImages.get(index).getEditedPath();
                if (!TextUtils.isEmpty(editedPath)) {
                    image.setEditedPath(editedPath);
                }
            }
        }
    }

    static class LoadAlbumTask implements TXAlbumTaskListener {
        private final WeakReference<TXImagePickerPresenter> mWr;

        LoadAlbumTask(TXImagePickerPresenter presenter) {
            mWr = new WeakReference<>(presenter);
        }

        @Override
        public void postAlbumList(@Nullable List<TXAlbumModel> albumList) {
            TXImagePickerPresenter presenter = mWr.get();
            // Both the presenter and its view may already be gone by the time results arrive.
            if (presenter == null || presenter.mView == null) return;
            presenter.mView.showAlbums(albumList);
        }
    }

    static class LoadImageTask implements TXImageTaskListener {
        private final WeakReference<TXImagePickerPresenter> mWr;

        LoadImageTask(TXImagePickerPresenter presenter) {
            mWr = new WeakReference<>(presenter);
        }

        @Override
        public void postImages(@Nullable List<TXImageModel> imageList, int totalCount, String id) {
            TXImagePickerPresenter presenter = mWr.get();
            if (presenter == null) return;
            // Drops a page that answers a request for an album the user has already left.
            if (!TextUtils.equals(presenter.mCurrentAlbumId, id)) return;
            presenter.applyEditedImages(imageList);
            // Page p holds items from p * PAGE_SIZE on, so 2500 images make pages 0 to 2.
            presenter.mTotalPage = totalCount <= 0 ? 0 : (totalCount - 1) / TXImagePickerManager.PAGE_SIZE;
            // Cleared on any result for the current album, page 0 included, so the next page can
            // be requested again.
            presenter.mIsLoadingNextPage = false;
            // The view gets the page even when imageList is null, together with the album total.
            if (presenter.mView != null) presenter.mView.showImages(imageList, totalCount);
        }
    }
}
