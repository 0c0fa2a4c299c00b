package com.baijiahulian.tianxiao.base.gallery.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the image picker and preview screens with their presenter: the presenter loads albums and
 * image pages and keeps the selection order and the edited images; the view renders.
 */
public class TXImagePickerContract {

    public interface View {

        void setPresenter(@NonNull Presenter presenter);

        void setPickerConfig(TXImagePickerConfig config);

        void showAlbums(@Nullable List<TXAlbumModel> albums);

        /**
         * One page of images, with the number of images in the whole album.
         */
        void showImages(@Nullable List<TXImageModel> images, int totalCount);

        /**
         * A new album is about to load from its first page.
         */
        void clearImages();

        void onFinished(@NonNull List<TXImageModel> selectedImages);

        void startCrop(@NonNull TXImageModel image, int requestCode);
    }

    public interface Presenter {

        void loadAlbums();

        /**
         * Loads a page of the album (empty id for all images); page 0 clears the view first.
         */
        void loadImages(String albumId, int page);

        boolean hasNextPage();

        boolean canLoadNextPage();

        void onLoadNextPage();

        /**
         * Marks each of images as selected or not, after the selection, with its place in it.
         */
        void checkSelectedImages(List<TXImageModel> images, List<TXImageModel> selectedImages);

        /**
         * Numbers the selection 1, 2, 3... in its order.
         */
        void resetPosition(List<TXImageModel> selectedImages);

        void addEditedImage(TXImageModel image);

        ArrayList<TXImageModel> getEditedImages();

        void setEditedImages(List<TXImageModel> images);
    }
}
