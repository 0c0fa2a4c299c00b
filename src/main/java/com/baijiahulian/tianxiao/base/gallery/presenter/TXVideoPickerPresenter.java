/*
 * Loads video albums and paged video lists through TXImagePickerManager and passes the results to
 * the view. Two listener objects hold the presenter only weakly, so a callback that arrives after
 * the presenter is gone does nothing. loadVideos records the current album, and page 0 resets the
 * paging state. onLoadNextPage moves to the next page and sets a loading flag. The video callback
 * clears that flag and derives the page count from the total.
 */
package com.baijiahulian.tianxiao.base.gallery.presenter;

import android.support.annotation.Nullable;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.listener.TXAlbumTaskListener;
import com.baijiahulian.tianxiao.base.gallery.listener.TXVideoTaskListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class TXVideoPickerPresenter implements TXVideoPickerContract.Presenter {
    private TXVideoPickerContract.View mView;
    private LoadAlbumTask mAlbumTask;
    private LoadVideoTask mVideoTask;
    /**
     * Set by loadVideos. Video callbacks carrying any other album id are ignored.
     */
    private String mCurrentAlbumId;
    private int mCurrentPage;
    private int mTotalPage;
    private boolean mIsLoadingNextPage;

    public TXVideoPickerPresenter(TXVideoPickerContract.View view) {
        this.mView = view;
        mAlbumTask = new LoadAlbumTask(this);
        mVideoTask = new LoadVideoTask(this);
    }

    @Override
    public void loadAlbums() {
        TXImagePickerManager.getInstance().loadVideoAlbum(mAlbumTask);
    }

    @Override
    public void loadVideos(String id, int page) {
        mCurrentAlbumId = id;

        // Page 0 starts a fresh listing, so the paging state resets and the view drops the old
        // videos before new results arrive.
        if (page == 0) {
            mCurrentPage = 0;
            mTotalPage = 0;
            mView.clearVideos();
        }

        TXImagePickerManager.getInstance().loadVideos(id, page, mVideoTask);
    }

    @Override
    public boolean hasNextPage() {
        // Pages count from 0. With 2500 videos mTotalPage is 2, so this is true while mCurrentPage
        // is 0 or 1.
        return mCurrentPage < mTotalPage;
    }

    @Override
    public boolean canLoadNextPage() {
        return !mIsLoadingNextPage;
    }

    @Override
    public void onLoadNextPage() {
        // The page moves forward before the load starts, so callers should check canLoadNextPage
        // and hasNextPage first. The flag stays set until postImages clears it.
        mCurrentPage++;
        mIsLoadingNextPage = true;
        loadVideos(mCurrentAlbumId, mCurrentPage);
    }

    /**
     * Holds the presenter weakly, so a pending album load does not keep it alive. If the presenter
     * has been collected, the callback returns without doing anything.
     */
    static class LoadAlbumTask implements TXAlbumTaskListener {

        private WeakReference<TXVideoPickerPresenter> mWr;

        public LoadAlbumTask(TXVideoPickerPresenter presenter) {
            mWr = new WeakReference<>(presenter);
        }

        private TXVideoPickerPresenter getPresenter() {
            if (mWr == null) return null;
            return mWr.get();
        }

        @Override
        public void postAlbumList(@Nullable List<TXAlbumModel> albumList) {
            TXVideoPickerPresenter presenter = getPresenter();
            if (presenter == null) return;
            if (presenter.mView != null) presenter.mView.showAlbums(albumList);
        }
    }

    static class LoadVideoTask implements TXVideoTaskListener {

        private WeakReference<TXVideoPickerPresenter> mWr;

        public LoadVideoTask(TXVideoPickerPresenter presenter) {
            mWr = new WeakReference<>(presenter);
        }

        private TXVideoPickerPresenter getPresenter() {
            if (mWr == null) return null;
            return mWr.get();
        }

        @Override
        public void postImages(@Nullable List<TXVideoModel> imageList, int totalCount, String id) {
            TXVideoPickerPresenter presenter = getPresenter();
            if (presenter == null) return;
            // Drops a late reply for an album that is no longer current, for example after the
            // user switches albums.
            if (!presenter.mCurrentAlbumId.equals(id)) return;
            if (presenter.mView != null) presenter.mView.showVideos(imageList, totalCount);
            // Uses integer division by 1000. A total of 2500 gives 2 and 999 gives 0, so fewer
            // than 1000 videos means no next page.
            presenter.mTotalPage = (totalCount / 1000);
            presenter.mIsLoadingNextPage = false;
        }

        @Override
        public boolean needFilter(String filePath) {
            // Returns true to exclude an entry whose path is empty or whose file is not on disk.
            return StringUtils.isEmpty(filePath) || !TXFileManager.isFileExists(new File(filePath));
        }
    }
}
