/*
 * Builds a share poster from a model passed in the fragment arguments, then shares a bitmap
 * snapshot of it. onActivityCreated reads the model and calls initView. initView fills in the
 * rating, header, avatars, text, voice length, image and video-cover layouts and a QR code. Every
 * remote image goes through loadImage, which marks its non-empty URL as pending in a shared map
 * and marks it done on success. share checks that map before it snapshots the root view, caches
 * the snapshot as a PNG and opens the share dialog; if any image is still pending it rebuilds the
 * poster instead.
 */
package com.baijiahulian.vellelor.ui.poster.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.IImageLoadListener;
import com.baijiahulian.common.image.ImageLoadError;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentSharePoster1Binding;
import com.baijiahulian.vellelor.base.databinding.TxLayoutPosterTemplate1ImageRowBinding;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageUtils;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXCampusInfoModel;
import com.baijiahulian.vellelor.model.TXSharePosterModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseFragment;
import com.baijiahulian.tianxiao.ui.share.TXShareDialogFragment;
import com.baijiahulian.tianxiao.ui.share.TXShareListener;
import com.baijiahulian.tianxiao.ui.share.TXShareMessage;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.utils.TXQrUtils;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.databinding.DataBindingUtil;

public class TXPoster1Fragment extends TXBaseFragment {

    private TxFragmentSharePoster1Binding mBinding;
    private TXSharePosterModel mModel;
    /**
     * Maps each image URL given to loadImage to whether it has loaded. Keys are URLs, so two views
     * showing the same URL share one entry, and the first success marks both as loaded. Empty URLs
     * are never added, and initView clears the map so only the current pass counts.
     */
    private HashMap<String, Boolean> mImagesLoadStatus = new HashMap<>();

    /**
     * The model is stored under the same key that onActivityCreated reads back, so the two strings
     * must stay equal.
     */
    public static TXPoster1Fragment newInstance(TXContext txContext, TXSharePosterModel posterModel) {
        TXPoster1Fragment poster1Fragment = new TXPoster1Fragment();
        Bundle bundle = new Bundle();
        TXContextUtil.wrapBundle(bundle, txContext);
        bundle.putSerializable("intent.in.share.poster.model", posterModel);
        poster1Fragment.setArguments(bundle);
        return poster1Fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster1, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the argument is absent, mModel stays null and initView returns at once, which leaves
        // the layout unfilled.
        mModel = (TXSharePosterModel) getArguments().getSerializable("intent.in.share.poster.model");
        initView();
    }


    /**
     * The fetch is asynchronous. Two result codes are taken as carrying campus data; any other
     * code leaves the campus avatar and name untouched. The logo enters the load-status map only
     * when this callback runs, so a share made before then does not wait for it.
     */
    private void initCampusInfo() {
        TXDataServiceManager.get(this).getCampusService()
                .getCampusSimpleInfo(this, new TXBaseDataService.TXDataServiceObjectListener<TXCampusInfoModel>() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, TXCampusInfoModel campusInfoModel, Object o) {
                        if (resultModel.code == 0L || resultModel.code == 1012020018L) {
                            loadImage(campusInfoModel.logo, mBinding.ivCampusAvatar, TXImageLoaderUtils.createDefaultAvatarOptions());
                            mBinding.tvCampusName.setText(campusInfoModel.name);
                        }
                    }
                });
    }

    /**
     * Runs from onActivityCreated and again from share when images are still pending. It resets
     * visibility on both branches of each choice, so a second pass fully overwrites the first.
     */
    private void initView() {
        if (mModel == null) {
            return;
        }
        mImagesLoadStatus.clear();
        initCampusInfo();
        if (mModel.isShowScore) {
            mBinding.rvScore.setVisibility(View.VISIBLE);
            mBinding.rvScore.setRating(mModel.score);
        } else {
            mBinding.rvScore.setVisibility(View.GONE);
        }

        // Type 0 selects the growth header; any other value selects the course-rating header.
        if (mModel.type == 0) {
            mBinding.ivTop.setImageResource(R.drawable.tx_bg_poster_template1_top_type_growth);
        } else {
            mBinding.ivTop.setImageResource(R.drawable.tx_bg_poster_template1_top_type_course_rate);
        }

        // When the student writes to the teacher, the student's avatar and name sit on the sender
        // side and the teacher appears by name only. Otherwise the student is the recipient with
        // an avatar. No teacher avatar is ever loaded.
        if (mModel.isStudent2Teacher) {
            mBinding.ivToAvatar.setVisibility(View.GONE);
            mBinding.tvToName.setText(mModel.teacherName);
            mBinding.ivFromAvatar.setVisibility(View.VISIBLE);
            loadImage(mModel.studentAvatarUrl, mBinding.ivFromAvatar, TXImageLoaderUtils.createDefaultStudentAvatarOptions());
            mBinding.tvFromName.setText(mModel.studentName);
        } else {
            mBinding.ivToAvatar.setVisibility(View.VISIBLE);
            loadImage(mModel.studentAvatarUrl, mBinding.ivToAvatar, TXImageLoaderUtils.createDefaultStudentAvatarOptions());
            mBinding.tvToName.setText(mModel.studentName);
            mBinding.ivFromAvatar.setVisibility(View.GONE);
            mBinding.tvFromName.setText(mModel.teacherName);
        }

        mBinding.tvContent.setText(mModel.content);

        // Only the first entry of audioSeconds is shown; a value of zero or less hides the voice
        // row.
        if (mModel.audioSeconds != null && !mModel.audioSeconds.isEmpty()) {
            int audioSecond = mModel.audioSeconds.get(0);
            if (audioSecond > 0) {
                mBinding.llVoice.setVisibility(View.VISIBLE);
                mBinding.tvVoice.setText(getString(R.string.tx_second_format, audioSecond));
            } else {
                mBinding.llVoice.setVisibility(View.GONE);
            }
        } else {
            mBinding.llVoice.setVisibility(View.GONE);
        }

        // One image is shown alone as a full-width square; two or more go into the two-column
        // grid.
        if (mModel.imageUrls != null && !mModel.imageUrls.isEmpty()) {
            if (mModel.imageUrls.size() == 1) {
                mBinding.llSingleImage.setVisibility(View.VISIBLE);
                int widthPixels = DisplayUtils.getScreenWidthPixels(getContext());
                ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
                // The decode size is square at screen width, e.g. a 1080 px wide screen requests
                // 1080×1080.
                options.setImageSize(new ImageOptions.ImageSize(widthPixels, widthPixels));
                options.setUseImageSize(true);
                loadImage(mModel.imageUrls.get(0), mBinding.ivSingleImage, options);
                mBinding.llImages.setVisibility(View.GONE);

            } else {
                mBinding.llSingleImage.setVisibility(View.GONE);
                mBinding.llImages.setVisibility(View.VISIBLE);
                // Old rows are removed first so a rebuild from share does not stack a second copy
                // of the grid.
                mBinding.llImages.removeAllViews();
                addGridImages(mBinding.llImages, mModel.imageUrls, false);
            }
        } else {
            mBinding.llSingleImage.setVisibility(View.GONE);
            mBinding.llImages.setVisibility(View.GONE);
        }

        // Video covers follow the same one-versus-grid rule as images, and the grid shows play
        // icons on each cell.
        if (mModel.videoCoverUrls != null && !mModel.videoCoverUrls.isEmpty()) {
            if (mModel.videoCoverUrls.size() == 1) {
                mBinding.llSingleVideo.setVisibility(View.VISIBLE);
                int widthPixels = DisplayUtils.getScreenWidthPixels(getContext());
                ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
                options.setImageSize(new ImageOptions.ImageSize(widthPixels, widthPixels));
                options.setUseImageSize(true);
                loadImage(mModel.videoCoverUrls.get(0), mBinding.ivSingleVideo, options);
                mBinding.llVideos.setVisibility(View.GONE);

            } else {
                mBinding.llSingleVideo.setVisibility(View.GONE);
                mBinding.llVideos.setVisibility(View.VISIBLE);
                mBinding.llVideos.removeAllViews();
                addGridImages(mBinding.llVideos, mModel.videoCoverUrls, true);
            }
        } else {
            mBinding.llSingleVideo.setVisibility(View.GONE);
            mBinding.llVideos.setVisibility(View.GONE);
        }

        // QR creation is handed the view itself and is posted to its queue so it runs after the
        // current setup finishes. The QR code is not tracked in the load-status map.
        mBinding.ivQrcode.post(new Runnable() {
            @Override
            public void run() {
                mBinding.ivQrcode.setImageBitmap(TXQrUtils.createQrImage(mModel.shareUrl, mBinding.ivQrcode));
            }
        });
    }

    /**
     * A null view is skipped without registering anything. The URL is marked pending before the
     * request, so a failed load leaves it false and share keeps refusing until a later pass
     * succeeds.
     */
    private void loadImage(final String url, final CommonImageView imageView, final ImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            mImagesLoadStatus.put(url, false);
        }
        TXImageLoaderUtils.wrapRotateProgress(options, ContextCompat.getDrawable(getContext(), R.drawable.tx_ic_image_loading), 1000);
        // Clearing the old drawable keeps a previous pass's picture from showing while the new one
        // loads.
        imageView.setImageDrawable(null);
        imageView.setImageLoadListener(new IImageLoadListener() {
            @Override
            public void onSuccess(String imageUrl, View view, Bitmap bitmap, int width, int height) {
                if (!TextUtils.isEmpty(url)) {
                    mImagesLoadStatus.put(url, true);
                }
            }

            @Override
            public void onFailed(String imageUrl, View view, ImageLoadError failReason) {

            }
        });
        // The actual request is posted to the root view's queue, so it starts after loadImage and
        // the rest of initView have returned.
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.displayImage(url, imageView, options, null);
            }
        });
    }

    /**
     * Lays URLs out two per row, with rowCount = (n + 1) / 2. For 5 URLs that gives 3 rows; on the
     * last row pos1 is 4 and pos2 is 5, which is not below 5, so only one cell is loaded. Every
     * cell requests half the screen width, e.g. 540×540 on a 1080 px screen. The same options
     * object is passed to each loadImage call.
     */
    private void addGridImages(ViewGroup parent, List<String> urls, boolean isVideo) {
        if (parent == null) {
            return;
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        int widthPixels = DisplayUtils.getScreenWidthPixels(getContext());
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        int imageSize = widthPixels / 2;
        options.setImageSize(new ImageOptions.ImageSize(imageSize, imageSize));
        options.setUseImageSize(true);
        int rowCount = (urls.size() + 1) / 2;
        for (int i = 0; i < rowCount; i++) {
            TxLayoutPosterTemplate1ImageRowBinding binding = DataBindingUtil.inflate(getLayoutInflater(null), R.layout.tx_layout_poster_template1_image_row, parent, false);
            binding.ivPlay1.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            binding.ivPlay2.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            int pos1 = i * 2;
            int pos2 = i * 2 + 1;
            loadImage(urls.get(pos1), binding.ivImage1, options);
            // The second cell is made visible only when it has a URL; otherwise it keeps the
            // visibility set in the row layout.
            if (pos2 < urls.size()) {
                binding.llImage2.setVisibility(View.VISIBLE);
                loadImage(urls.get(pos2), binding.ivImage2, options);
            }

            parent.addView(binding.getRoot());
        }
    }


    /**
     * Called by the host to share the poster. If any tracked image is still false, it shows the
     * failure tip and rebuilds the whole poster, requesting every image again, so a later call can
     * succeed. Otherwise it snapshots rlRoot and saves it to the cache as a PNG.
     */
    public void share() {
        if (!isImagesLoaded()) {
            TXTips.show(R.string.tx_poster_create_fail);
            initView();
            return;
        }
        Bitmap bitmap = TXImageUtils.createBitmapFromView(mBinding.rlRoot);
        TXLoading.show(getContext());
        TXImageUtils.saveBitmapToCache(getContext(), bitmap, Bitmap.CompressFormat.PNG, "POSTER",
                new TXBaseDataService.TXDataServiceListener() {
                    @Override
                    public void onDataBack(TXServiceResultModel resultModel, Object o) {
                        // The loading indicator is hidden on both outcomes before the result is
                        // checked.
                        TXLoading.hide();
                        // The dialog opens only for a success code together with a File result;
                        // anything else shows the failure tip.
                        if (0L == resultModel.code && o != null && o instanceof File) {
                            File file = (File) o;
                            showShareDialog(file.getAbsolutePath());
                        } else {
                            TXTips.show(R.string.tx_poster_create_fail);
                        }
                    }
                });
    }

    /**
     * Offers a fixed list of six targets for the cached image, and shows the error model's message
     * as a tip after each share result.
     */
    private void showShareDialog(String imagePath) {
        TXShareMessage shareMessage = new TXShareMessage();
        shareMessage.imagePath = imagePath;
        List<TXSharePlatform> sharePlatforms = new ArrayList<>();
        sharePlatforms.add(TXSharePlatform.WECHAT);
        sharePlatforms.add(TXSharePlatform.FRIEND_CIRCLE);
        sharePlatforms.add(TXSharePlatform.QZONE);
        sharePlatforms.add(TXSharePlatform.QQ);
        sharePlatforms.add(TXSharePlatform.WEIBO);
        sharePlatforms.add(TXSharePlatform.SAVE_IMAGE);
        TXShareDialogFragment.show(this, getChildFragmentManager(), shareMessage, sharePlatforms, new TXShareListener() {
            @Override
            public void onShareResult(TXSharePlatform sharePlatform, TXErrorModel txErrorModel) {
                TXTips.show(txErrorModel.message);
            }
        });
    }


    /**
     * Returns true when the map is empty, for example when the poster has no images. It stops at
     * the first entry still marked false.
     */
    private boolean isImagesLoaded() {
        boolean isImagesLoaded = true;
        for (Map.Entry<String, Boolean> entry : mImagesLoadStatus.entrySet()) {
            if (!entry.getValue()) {
                isImagesLoaded = false;
                break;
            }
        }
        return isImagesLoaded;
    }
}
