/*
 * Builds a shareable poster from the poster model in the fragment arguments, filling a data-bound
 * layout with campus info, student avatar, names, content, voice length, images or video covers,
 * and a QR code for the share URL. Each image requested through loadImage is recorded in
 * mImagesLoadStatus as false and set to true by its success callback. share() checks that map
 * first. When every recorded image has loaded, it snapshots the root layout into a PNG, saves it
 * to cache and opens a share dialog with the file path. Otherwise it shows a failure tip and
 * rebuilds the whole view, which reloads every image.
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
import com.baijiahulian.tianxiao.base.databinding.TxFragmentSharePoster2Binding;
import com.baijiahulian.vellelor.base.databinding.TxLayoutPosterTemplate2ImageRowBinding;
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

/**
 * 分享海报
 * <p>
 * intent in:
 * {@link TXContextUtil#wrapBundle(Bundle, TXContext)}
 * {@link TXSharePosterModel} -> poster model
 */

public class TXPoster2Fragment extends TXBaseFragment {

    /**
     * Set in onCreateView; every later view access goes through it, so initView must not run
     * before inflation.
     */
    private TxFragmentSharePoster2Binding mBinding;
    /**
     * Read from the arguments in onActivityCreated; when it is null, initView returns at once and
     * the poster stays empty.
     */
    private TXSharePosterModel mModel;
    // 用于记录是否所有的图片都已经加载成功
    private HashMap<String, Boolean> mImagesLoadStatus = new HashMap<>();

    /**
     * Callers should use this factory, because onActivityCreated reads the model back under the
     * same argument key.
     */
    public static TXPoster2Fragment newInstance(TXContext txContext, TXSharePosterModel posterModel) {
        TXPoster2Fragment fragment = new TXPoster2Fragment();
        Bundle bundle = new Bundle();
        TXContextUtil.wrapBundle(bundle, txContext);
        bundle.putSerializable("intent.in.share.poster.model", posterModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.tx_fragment_share_poster2, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments set by newInstance, getArguments() returns null and this line throws.
        mModel = (TXSharePosterModel) getArguments().getSerializable("intent.in.share.poster.model");
        initView();
    }

    private void initCampusInfo() {
        // The result arrives asynchronously, so the campus logo enters the load-status map only
        // after this callback runs. A share before then does not wait for the logo.
        TXDataServiceManager.get(this).getCampusService().getCampusSimpleInfo(this, new TXBaseDataService.TXDataServiceObjectListener<TXCampusInfoModel>() {
            @Override
            public void onDataBack(TXServiceResultModel rm, TXCampusInfoModel dataModel, Object tag) {
                // Both result codes are treated as carrying usable campus data; any other code
                // leaves the avatar and name untouched.
                if (rm.code == 0 || rm.code == 1012020018) {
                    loadImage(dataModel.logo, mBinding.ivCampusAvatar, TXImageLoaderUtils.createDefaultAvatarOptions());
                    mBinding.tvCampusName.setText(dataModel.name);
                }
            }
        });
    }

    private void initView() {
        if (mModel == null) {
            return;
        }
        // Clearing first drops URLs from an earlier pass, which would otherwise stay false and
        // block share() forever.
        mImagesLoadStatus.clear();
        initCampusInfo();
        if (mModel.isShowScore) {
            mBinding.llScore.setVisibility(View.VISIBLE);
            mBinding.rvScore.setRating(mModel.score);
        } else {
            mBinding.llScore.setVisibility(View.GONE);
        }
        // Type 0 gets the growth label. Any other type gets a course-rating label picked by the
        // send or receive direction.
        if (mModel.type == 0) {
            mBinding.tvType.setText(R.string.tx_poster_type_growth);
        } else {
            mBinding.tvType.setText(mModel.isStudent2Teacher ? R.string.tx_poster_type_send_course_rate : R.string.tx_poster_type_receive_course_rate);
        }
        loadImage(mModel.studentAvatarUrl, mBinding.ivStudentAvatar, TXImageLoaderUtils.createDefaultStudentAvatarOptions());
        mBinding.tvStudentName.setText(mModel.studentName);
        // The direction flag swaps which name is shown as sender and which as receiver.
        if(mModel.isStudent2Teacher) {
            mBinding.tvToName.setText(mModel.teacherName);
            mBinding.tvFromName.setText(mModel.studentName);
        }else {
            mBinding.tvToName.setText(mModel.studentName);
            mBinding.tvFromName.setText(mModel.teacherName);
        }
        mBinding.tvContent.setText(mModel.content);

        // Only the first audio duration is shown, and a zero or negative value hides the voice row
        // like a missing list does.
        if(mModel.audioSeconds == null || mModel.audioSeconds.isEmpty()){
            mBinding.llVoice.setVisibility(View.GONE);
        }else {
            int voiceDuration = mModel.audioSeconds.get(0);
            if (voiceDuration>0){
                mBinding.llVoice.setVisibility(View.VISIBLE);
                mBinding.tvVoice.setText(getString(R.string.tx_second_format, voiceDuration));
            }else {
                mBinding.llVoice.setVisibility(View.GONE);
            }
        }

        if(mModel.imageUrls == null || mModel.imageUrls.isEmpty()){
            mBinding.ivSingleImage.setVisibility(View.GONE);
            mBinding.llImages.setVisibility(View.GONE);
        }else if(mModel.imageUrls.size() == 1){
            mBinding.ivSingleImage.setVisibility(View.VISIBLE);
            int displayWidth = DisplayUtils.getScreenWidthPixels(getContext());
            ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
            options.setImageSize(new ImageOptions.ImageSize(displayWidth, displayWidth));
            options.setUseImageSize(true);
            loadImage(mModel.imageUrls.get(0), mBinding.ivSingleImage, options);
            mBinding.llImages.setVisibility(View.GONE);
        }else {
            mBinding.ivSingleImage.setVisibility(View.GONE);
            mBinding.llImages.setVisibility(View.VISIBLE);
            // Old rows are removed so that calling initView again from share() does not stack
            // duplicate rows.
            mBinding.llImages.removeAllViews();
            addGridImages(mBinding.llImages, mModel.imageUrls, false);
        }

        if(mModel.videoCoverUrls == null || mModel.videoCoverUrls.isEmpty()){
            mBinding.rlSingleVideo.setVisibility(View.GONE);
            mBinding.llVideos.setVisibility(View.GONE);
        }else if(mModel.videoCoverUrls.size() == 1){
            mBinding.rlSingleVideo.setVisibility(View.VISIBLE);
            int displayWidth = DisplayUtils.getScreenWidthPixels(getContext());
            ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
            options.setImageSize(new ImageOptions.ImageSize(displayWidth, displayWidth));
            options.setUseImageSize(true);
            loadImage(mModel.videoCoverUrls.get(0), mBinding.ivSingleVideo, options);
            mBinding.llVideos.setVisibility(View.GONE);
        }else {
            mBinding.rlSingleVideo.setVisibility(View.GONE);
            mBinding.llVideos.setVisibility(View.VISIBLE);
            mBinding.llVideos.removeAllViews();
            addGridImages(mBinding.llVideos, mModel.videoCoverUrls, true);
        }

        // Posting defers QR creation until after layout, since createQrImage is handed the view
        // itself.
        mBinding.ivQrcode.post(new Runnable() {
            @Override
            public void run() {
                mBinding.ivQrcode.setImageBitmap(TXQrUtils.createQrImage(mModel.shareUrl, mBinding.ivQrcode));
            }
        });

    }

    /**
     * Registers the URL as pending, installs a listener that marks it loaded, then posts the
     * actual display request.
     */
    private void loadImage(final String url, final CommonImageView imageView, final ImageOptions options){
        if(imageView == null){
            return;
        }
        //把加载的图片记录到集合中
        if(!TextUtils.isEmpty(url)) {
            mImagesLoadStatus.put(url, false);
        }
        // Adds a rotating loading drawable to the options before display.
        TXImageLoaderUtils.wrapRotateProgress(options, ContextCompat.getDrawable(getContext(), R.drawable.tx_ic_image_loading), 1000);
        // Clearing the old drawable keeps a reused view from showing a previous picture while the
        // new one loads.
        imageView.setImageDrawable(null);
        imageView.setImageLoadListener(new IImageLoadListener() {
            @Override
            public void onSuccess(String imageUrl, View view, Bitmap loadedBitmap, int loadedFrom, int imageSize) {
                // Uses the captured url rather than imageUrl, so the key always matches the one
                // recorded as pending.
                if(!TextUtils.isEmpty(url)) {
                    //记录图片加载成功
                    mImagesLoadStatus.put(url, true);
                }
            }

            // A failure leaves the entry false, so share() refuses and rebuilds until a later load
            // succeeds.
            @Override
            public void onFailed(String imageUrl, View view, ImageLoadError error) {

            }
        });

        // The display call is queued on the root view, so it runs after the current layout pass. A
        // null or empty URL is still passed on here.
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.displayImage(url, imageView, options, null);
            }
        });

    }

    /**
     * Lays the URLs out as rows of two, with a play icon on each cell when the URLs are video
     * covers.
     */
    private void addGridImages(ViewGroup imagesContainer, List<String> imageUrls, boolean isVideo){
        if(imagesContainer == null || imageUrls == null || imageUrls.isEmpty()){
            return;
        }
        int displayWidth = DisplayUtils.getScreenWidthPixels(getContext());
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        // Each cell is decoded at half the screen width, since two fit side by side.
        options.setImageSize(new ImageOptions.ImageSize(displayWidth / 2, displayWidth / 2));
        options.setUseImageSize(true);
        // Rounds up to whole rows. For example, 5 URLs give (5+1)/2 = 3 rows covering indices 0–1,
        // 2–3 and 4, and the third row has no second image.
        int rowCount = (imageUrls.size() + 1) / 2;
        for(int i = 0; i < rowCount; i++){
            // Inflated without attaching, because the row is added explicitly at the end of each
            // loop pass.
            TxLayoutPosterTemplate2ImageRowBinding rowBinding = DataBindingUtil.inflate(getLayoutInflater(null), R.layout.tx_layout_poster_template2_image_row, imagesContainer, false);
            rowBinding.ivPlay1.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            rowBinding.ivPlay2.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            int index1 = i*2;
            int index2 = index1 + 1;
            loadImage(imageUrls.get(index1), rowBinding.ivImage1, options);
            // The second cell becomes visible only when a URL exists for it, so an odd count
            // leaves the last row's second slot in its layout default.
            if(index2 < imageUrls.size()){
                rowBinding.rlImage2.setVisibility(View.VISIBLE);
                loadImage(imageUrls.get(index2), rowBinding.ivImage2, options);
            }
            imagesContainer.addView(rowBinding.getRoot());
        }
    }

    /**
     * The snapshot is taken only once every recorded image has loaded, so the poster never
     * captures loading placeholders.
     */
    public void share() {
        if(!isImagesLoaded()){
            TXTips.show(R.string.tx_poster_create_fail);
            initView();
            return;
        }
        // Renders the current rlRoot layout, including the QR code and any loaded images, into a
        // bitmap.
        Bitmap bitmap = TXImageUtils.createBitmapFromView(mBinding.rlRoot);
        TXLoading.show(getContext());
        TXImageUtils.saveBitmapToCache(getContext(), bitmap, Bitmap.CompressFormat.PNG, "POSTER", new TXBaseDataService.TXDataServiceListener() {
            @Override
            public void onDataBack(TXServiceResultModel rm, Object tag) {
                TXLoading.hide();
                // A result counts as success only with code 0 and a File tag; the file path is
                // then handed to the share dialog.
                if (0 == rm.code && tag != null && tag instanceof File) {
                    File file = (File) tag;
                    showShareDialog(file.getAbsolutePath());
                } else {
                    TXTips.show(R.string.tx_poster_create_fail);
                }
            }
        });

    }

    /**
     * Offers the saved image to the listed platforms in this order, ending with saving to the
     * device.
     */
    private void showShareDialog(String imagePath){
        TXShareMessage shareMessage = new TXShareMessage();
        shareMessage.imagePath = imagePath;
        List<TXSharePlatform> platformList = new ArrayList<>();
        platformList.add(TXSharePlatform.WECHAT);
        platformList.add(TXSharePlatform.FRIEND_CIRCLE);
        platformList.add(TXSharePlatform.QZONE);
        platformList.add(TXSharePlatform.QQ);
        platformList.add(TXSharePlatform.WEIBO);
        platformList.add(TXSharePlatform.SAVE_IMAGE);
        TXShareDialogFragment.show(this, getChildFragmentManager(), shareMessage, platformList, new TXShareListener() {

            @Override
            public void onShareResult(TXSharePlatform platform, TXErrorModel error) {
                // Every share result is reported to the user through the returned error model's
                // message.
                TXTips.show(error.message);
            }
        });
    }

    /**
     * Returns false as soon as any recorded URL is still false, and returns true for an empty map.
     */
    private boolean isImagesLoaded(){
        for (Map.Entry<String, Boolean> entry : mImagesLoadStatus.entrySet()) {
            if(!entry.getValue()){
                return false;
            }
        }
        return true;
    }

}
