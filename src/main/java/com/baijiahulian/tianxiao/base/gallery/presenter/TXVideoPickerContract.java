/*
 * Defines both sides of a video picker. The View receives albums and pages of videos and can clear
 * its list. The Presenter is what the View calls to load albums, load a page of one album and move
 * to the next page.
 */
package com.baijiahulian.tianxiao.base.gallery.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;

import java.util.List;

public class TXVideoPickerContract {
    public interface View {

        void setPresenter(@NonNull Presenter presenter);

        void showAlbums(@Nullable List<TXAlbumModel> albumList);

        void clearVideos();

        /**
         * The presenter in this package passes its total video count as totalPage.
         */
        void showVideos(@Nullable List<TXVideoModel> imageList, int totalPage);
    }

    public interface Presenter {
        void loadAlbums();

        void loadVideos(String id, int page);

        boolean hasNextPage();

        boolean canLoadNextPage();

        void onLoadNextPage();
    }
}
