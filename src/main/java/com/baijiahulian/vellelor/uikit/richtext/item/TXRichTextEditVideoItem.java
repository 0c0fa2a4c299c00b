/*
 * Shows a video block in the rich-text editor as a cover image with a play button, a blurred copy
 * of that cover, and the description and cursor fields it inherits. setData sizes the cover to the
 * screen width, loads it from a local file or a URL, and blurs a snapshot of it once loading
 * finishes. onDragPrepare and onDragEnd swap the cover for the blur and run one shared
 * ValueAnimator that collapses or restores the row height. The isDragging flag records the latest
 * requested direction, and the animator's end callback uses it to report either "prepared" or
 * "ended" to the edit listener.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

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
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.gallery.utils.TXExifHelper;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.tianxiao.utils.TXDisplayUtils;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.io.File;

import jp.wasabeef.blurry.Blurry;

public class TXRichTextEditVideoItem extends TXRichTextEditWidgetBaseItem {

    private CommonImageView mImageView;
    private ImageView mIvPlay;
    private ImageView mIvBlur;

    /**
     * Full row height in pixels, captured when a drag starts from rest; the collapse and restore
     * animations both scale between this value and 80dp.
     */
    private int mOriginHeight;
    /**
     * Non-null only while a collapse or restore is built or running; the end callback sets it back
     * to null.
     */
    private ValueAnimator mAnimator;
    /**
     * True after onDragPrepare and false after onDragEnd; it decides whether a reverse() means
     * shrinking or growing, and what the end callback reports.
     */
    private boolean isDragging = false;

    public TXRichTextEditVideoItem(Context context, ViewGroup container,
                                   TXRichTextLocalModel model,
                                   TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, container, model, listener, editListener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_edit_video;
    }

    @Override
    protected void initViews(View target) {
        super.initViews(target);
        mImageView = target.findViewById(R.id.iv_image);
        mIvPlay = target.findViewById(R.id.iv_play);
        mIvBlur = target.findViewById(R.id.iv_blur);
    }

    @Override
    public void setData(final TXRichTextLocalModel model) {
        super.setData(model);
        int width = model.width;
        int height = model.height;

        // A local cover with no remote URL may carry an EXIF rotation, so width and height swap
        // for 90 or 270 degrees; for example, 1920x1080 rotated 90 is treated as 1080x1920.
        if (TextUtils.isEmpty(model.cover) && !TextUtils.isEmpty(model.coverPath)) {
            int degree = TXExifHelper.getRotateDegree(model.coverPath);
            if (degree == 90 || degree == 270) {
                width = model.height;
                height = model.width;
            }
        }

        float aspectRatio = 1;
        // If either dimension is 0, the ratio stays 1 and the cover is laid out square instead of
        // dividing by zero.
        if (width != 0 && height != 0) {
            aspectRatio = width * 1f / height;
        }

        int screenWidth = DisplayUtils.getScreenWidthPixels(mImageView.getContext());
        mImageView.setAspectRatio(aspectRatio);
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        // The load is sized to the screen width and the matching height; on a 1080px screen with
        // ratio 0.5625 (1080/1920), that is 1080x1920.
        options.setImageSize(new ImageOptions.ImageSize(screenWidth, (int) (screenWidth / aspectRatio)));
        IImageLoadListener listener = new IImageLoadListener() {
            @Override
            public void onSuccess(String s, View view, Bitmap bitmap, int i, int i1) {
                // Posting puts the snapshot on a later message-loop pass, after this callback
                // returns; the failure path blurs whatever the image view shows at that point.
                mIvBlur.post(new Runnable() {
                    @Override
                    public void run() {
                        Blurry.with(mIvBlur.getContext()).async().radius(8).capture(mImageView).into(mIvBlur);
                    }
                });
            }

            @Override
            public void onFailed(String s, View view, ImageLoadError imageLoadError) {
                mIvBlur.post(new Runnable() {
                    @Override
                    public void run() {
                        Blurry.with(mIvBlur.getContext()).async().radius(8).capture(mImageView).into(mIvBlur);
                    }
                });
            }
        };
        // A remote cover URL takes priority, and the local file is used only when no URL is set.
        if (TextUtils.isEmpty(model.cover) && !TextUtils.isEmpty(model.coverPath)) {
            ImageLoader.displayImage(new File(model.coverPath), mImageView, options, listener);
        } else {
            ImageLoader.displayImage(model.cover, mImageView, options, listener);
        }

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null)
                    return;
                if (mListener != null) {
                    mListener.onVideoClick(model);
                }
            }
        });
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
     * 选中并准备拖动
     */
    @Override
    public void onDragPrepare() {
        super.onDragPrepare();
        mIvBlur.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.INVISIBLE);
        // A repeated prepare call still updates visibility above, but it must not restart an
        // animation that is already shrinking the row.
        if (isDragging) // 准备拖动动画已经开始了
            return;
        if (mAnimator == null || !mAnimator.isRunning()) { // 没有动画
            // The height is read before any shrinking, so onDragEnd can later grow the row back to
            // this value.
            mOriginHeight = getView().getHeight();
            createAnimator();
            isDragging = true;
            mAnimator.start();
        } else { // 由拖动结束动画变过来的
            isDragging = true;
            mAnimator.reverse();
        }
    }

    /**
     * 拖动结束
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        mIvBlur.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        if (!isDragging) // 准备拖动结束动画已经开始了
            return;
        // The collapse has finished and its animator was cleared, so a new one is built from the
        // saved height; reverse() on an animator that has not started plays it from 0 up to 1,
        // growing the row.
        if (mAnimator == null || !mAnimator.isRunning()) { // 没有动画
            createAnimator();
            isDragging = false;
            mAnimator.reverse();
        } else { // 由准备拖动动画变过来的
            isDragging = false;
            mAnimator.reverse();
        }
    }

    private void createAnimator() {
        // The collapsed height is fixed at 80dp for video rows.
        final int targetHeight = TXDisplayUtils.dp2px(80);
        mAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(getAnimationDuration(mOriginHeight - targetHeight));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                // At rate 1 the row has its original height, and at rate 0 it has the target
                // height; for example, 600px with a 240px target gives 420px at rate 0.5.
                getView().getLayoutParams().height = (int) (targetHeight + (mOriginHeight - targetHeight) * rate);
                mEtDescription.setAlpha(rate);

                getView().requestLayout();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the field makes the next prepare or end call treat the row as being at
                // rest.
                mAnimator = null;
                if (isDragging) {
                    onPrepared();
                } else {
                    // After the restore, the fixed pixel height is replaced with WRAP_CONTENT, so
                    // the row can resize again when its contents change.
                    getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    getView().requestLayout();

                    if (mEditListener != null) {
                        mEditListener.setDragEnded(TXRichTextEditVideoItem.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
