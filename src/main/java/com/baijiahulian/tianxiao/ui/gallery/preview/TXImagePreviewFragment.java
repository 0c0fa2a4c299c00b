/*
 * Shows one picker image in a zoomable photo view as a pager page. The model travels in the
 * fragment arguments under "intent.item" and is read in onCreate. onViewCreated asks
 * TXImagePickerManager to load the file into the view, and a weakly held listener hides the
 * progress bar or shows a failure drawable when loading ends. Taps on the photo are forwarded to
 * the host activity to toggle its bars.
 */
package com.baijiahulian.tianxiao.ui.gallery.preview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.cropperv2.uikit.zoonview.PhotoViewAttacher;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.binding.TXImagePreviewFragmentBinding;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.listener.TXImageShowListener;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.vellelor.ui.TXBaseFragment;

import java.lang.ref.WeakReference;

import android.databinding.DataBindingUtil;

/**
 * Desc  图片预览Fragment
 *
 */
public class TXImagePreviewFragment extends TXBaseFragment implements PhotoViewAttacher.OnViewTapListener{

    private TXImageModel mImageModel;
    private TXImagePreviewFragmentBinding mBinding;

    public static TXImagePreviewFragment newInstance(@NonNull TXImageModel image) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent.item", image);
        TXImagePreviewFragment fragment = new TXImagePreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the model in the arguments; since mImageModel is read from the arguments only in
     * onCreate, the new model takes effect when onCreate runs after this call.
     */
    public void changeImage(@NonNull TXImageModel image) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("intent.item", image);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the model stays null, and onViewCreated displays nothing.
        Bundle args = getArguments();
        if (args != null) {
            mImageModel = args.getParcelable("intent.item");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.tx_fragment_image_preview, container, false);
        mBinding.photoView.setOnViewTapListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mImageModel == null) return;
        String filePath = mImageModel.getFilePath();
        // With no model or an empty path nothing is loaded, and the progress bar stays visible.
        if (TextUtils.isEmpty(filePath)) return;
        // The listener holds only a weak reference, so a pending load doesn't keep a discarded
        // page alive.
        TXImagePickerManager.getInstance().displayRaw(mBinding.photoView, filePath, 0, 0, new MyListener(this));
    }

    private void dismissProgress() {
        mBinding.pb.setVisibility(View.GONE);
    }

    /**
     * Assumes the host is TXImagePreviewActivity; any other host makes the cast fail.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        ((TXImagePreviewActivity)getActivity()).toggleTitleAndBottom();
    }

    static class MyListener implements TXImageShowListener {
        private WeakReference<TXImagePreviewFragment> mWr;

        MyListener(TXImagePreviewFragment fragment) {
            mWr = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess() {
            TXImagePreviewFragment fragment = mWr.get();
            // The callback stops if the fragment has already been collected.
            if (fragment == null || fragment.mBinding.photoView == null) return;
            fragment.dismissProgress();
        }

        @Override
        public void onFailure(@Nullable Throwable e) {
            TXImagePreviewFragment fragment = mWr.get();
            if (fragment == null || fragment.mBinding.photoView == null) return;
            fragment.dismissProgress();
            // After hiding progress, a failed load shows the failure drawable instead of the
            // photo.
            fragment.mBinding.photoView.setImageResource(R.drawable.tx_ic_img_fail);
        }
    }
}
