/*
 * An image block in the rich text editor. It shows a picture sized to its aspect ratio and keeps a
 * blurred copy ready. While the block is dragged, it swaps the copy in and animates the block's
 * height down. setData loads the image and triggers the blur capture. onDragPrepare and onDragEnd
 * share isDragging and one animator. The animator's end callback then reports either onPrepared or
 * setDragEnded, depending on which direction finished. Layout ids and drag hooks come from the
 * widget base class.
 */
package com.baijiahulian.tianxiao.uikit.richtext.item;

import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextEditWidgetBaseItem;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.IImageLoadListener;
import com.baijiahulian.common.image.ImageLoadError;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.utils.TXExifHelper;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.tianxiao.utils.TXDisplayUtils;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.io.File;

import jp.wasabeef.blurry.Blurry;

public class TXRichTextEditImageItem extends TXRichTextEditWidgetBaseItem {

    private CommonImageView mImageView;
    private ImageView mIvBlur;

    /**
     * Current collapse animator. It is null once an animation ends, which makes the next drag
     * build a fresh one.
     */
    private ValueAnimator mAnimator;
    /**
     * Block height measured when a drag starts; both collapse and expand animate between this and
     * the 80dp target.
     */
    private int mOriginHeight;
    /**
     * Which way the block is heading. The end callback reads it to choose onPrepared or the
     * drag-ended path.
     */
    private boolean isDragging = false;

    public TXRichTextEditImageItem(Context context, ViewGroup parent, TXRichTextLocalModel model,
                                   TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, parent, model, listener, editListener);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mImageView = view.findViewById(R.id.iv_image);
        mIvBlur = view.findViewById(R.id.iv_blur);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPictureClick(TXRichTextEditImageItem.this);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_edit_image;
    }

    /**
     * Takes size from the model. It swaps width and height only for a local file with no remote
     * value, when EXIF says 90 or 270: a 4000x3000 file rotated 90 becomes w 3000, h 4000, ratio
     * 0.75.
     */
    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
        int w = model.width;
        int h = model.height;
        if (TextUtils.isEmpty(model.value) && !TextUtils.isEmpty(model.filePath)) {
            int rotate = TXExifHelper.getRotateDegree(model.filePath);
            if (rotate == 90 || rotate == 270) {
                w = model.height;
                h = model.width;
            }
        }
        float scaleX = 1;
        // Ratio stays 1 when either side is 0, which also avoids dividing by zero.
        if (w != 0 && h != 0) scaleX = (float) w / h;
        int screenW = DisplayUtils.getScreenWidthPixels(mImageView.getContext());
        mImageView.setAspectRatio(scaleX);
        ImageOptions imageOptions = TXImageLoaderUtils.createDefaultImageOptions();
        // Requests a decode at screen width and matching height: with a 1080px screen and ratio
        // 0.75, the size is 1080x1440.
        imageOptions.setImageSize(new ImageOptions.ImageSize(screenW, (int) (screenW / scaleX)));
        // Both outcomes capture the shown image into the blur view, posted so the capture happens
        // after the load result is applied. A failed load therefore still gets a blurred copy of
        // whatever is displayed.
        IImageLoadListener imageLoadListener = new IImageLoadListener() {
            @Override
            public void onFailed(String imageUri, View view, ImageLoadError failReason) {
                mIvBlur.post(new Runnable() {
                    @Override
                    public void run() {
                        Blurry.with(mIvBlur.getContext()).async().radius(8).capture(mImageView).into(mIvBlur);
                    }
                });
            }

            @Override
            public void onSuccess(String imageUri, View view, Bitmap bitmap, int w, int h) {
                mIvBlur.post(new Runnable() {
                    @Override
                    public void run() {
                        Blurry.with(mIvBlur.getContext()).async().radius(8).capture(mImageView).into(mIvBlur);
                    }
                });
            }
        };

        // Uses the same rule as the rotation check: a local file only when there is no remote
        // value, otherwise the value string.
        if (TextUtils.isEmpty(model.value) && !TextUtils.isEmpty(model.filePath))
            ImageLoader.displayImage(new File(model.filePath), mImageView, imageOptions, imageLoadListener);
        else ImageLoader.displayImage(model.value, mImageView, imageOptions, imageLoadListener);
    }

    @Override
    public int getMenuId() {
        return R.id.iv_menu;
    }

    @Override
    public int getEditStartLayoutId() {
        return R.id.et_start;
    }

    @Override
    public int getEditEndLayoutId() {
        return R.id.et_end;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.et_description;
    }

    /**
     * Visibility is swapped before the guard, so repeated calls still show the blur. A second call
     * while already dragging does nothing more.
     */
    @Override
    public void onDragPrepare() {
        super.onDragPrepare();
        mIvBlur.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.INVISIBLE);
        if (isDragging) return;
        // A running animator here is an expand started by onDragEnd; reversing it turns it back
        // into a collapse from its current height. Otherwise the current height is recorded as the
        // full size.
        if (mAnimator != null && mAnimator.isRunning()) {
            isDragging = true;
            mAnimator.reverse();
        } else {
            mOriginHeight = getView().getHeight();
            createAnimator();
            isDragging = true;
            mAnimator.start();
        }
    }

    /**
     * Restores the real image. It returns early when no drag was prepared.
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        mIvBlur.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        if (!isDragging) return;
        // Reverses a collapse still in progress. Otherwise it builds a new animator and reverses
        // it from its end, running 0 to 1 and so growing back to mOriginHeight.
        if (mAnimator != null && mAnimator.isRunning()) {
            isDragging = false;
            mAnimator.reverse();
        } else {
            createAnimator();
            isDragging = false;
            mAnimator.reverse();
        }
    }

    /**
     * Value 1 means full height and 0 means the 80dp target. The duration comes from the height
     * distance through getAnimationDuration.
     */
    private void createAnimator() {
        final int targetHeight = TXDisplayUtils.dp2px(80.0F);
        mAnimator = ValueAnimator.ofFloat(1, 0).setDuration(getAnimationDuration(mOriginHeight - targetHeight));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The height is interpolated directly into the layout params. With origin 600px
                // and a target of 240px (80dp at density 3), value 0.5 gives 240 + 360 * 0.5 =
                // 420px. The description fades in step.
                getView().getLayoutParams().height = (int) (targetHeight + (mOriginHeight - targetHeight) * value);
                mEtDescription.setAlpha(value);
                getView().requestLayout();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (isDragging) {
                    onPrepared();
                } else {
                    getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    getView().requestLayout();

                    if (mEditListener != null) mEditListener.setDragEnded(TXRichTextEditImageItem.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
