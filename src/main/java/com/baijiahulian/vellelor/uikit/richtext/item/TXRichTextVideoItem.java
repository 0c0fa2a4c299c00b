/*
 * Shows one video block of rich text as a cover picture with a play button, plus the caption from
 * the shared base. setData sizes the cover the same way as the picture block, using cover and
 * coverPath instead of value and filePath. It then loads the cover and wires the play button.
 * Tapping play hands the model from the latest setData call to onVideoClick.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.gallery.utils.TXExifHelper;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.io.File;

public class TXRichTextVideoItem extends TXRichTextWidgetBaseItem {
    private CommonImageView mImageView;
    private ImageView mIvPlay;

    public TXRichTextVideoItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(context, parent, model, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_video;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.tv_description;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mImageView = view.findViewById(R.id.iv_image);
        mIvPlay = view.findViewById(R.id.iv_play);
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
        int width = model.width;
        int height = model.height;
        // EXIF rotation is checked only for a local cover when cover is empty; at 90 or 270
        // degrees width and height swap, so 1920x1080 becomes 1080x1920.
        if (TextUtils.isEmpty(model.cover) && !TextUtils.isEmpty(model.coverPath)) {
            int rotateDegree = TXExifHelper.getRotateDegree(model.coverPath);
            if (rotateDegree == 90 || rotateDegree == 270) {
                width = model.height;
                height = model.width;
            }
        }
        float aspectRatio = 1.0f;
        // If either side is zero the ratio stays 1, which gives a square cover and avoids division
        // by zero.
        if (width != 0 && height != 0) {
            aspectRatio = ((float) width) / height;
        }
        int screenWidth = DisplayUtils.getScreenWidthPixels(mImageView.getContext());
        mImageView.setAspectRatio(aspectRatio);
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        // The requested decode size is the screen width by the screen width over the ratio, so a
        // ratio of 0.5625 on a 1080-pixel screen asks for 1080 by 1920.
        options.setImageSize(new ImageOptions.ImageSize(screenWidth, (int) (screenWidth / aspectRatio)));
        if (TextUtils.isEmpty(model.cover) && !TextUtils.isEmpty(model.coverPath)) {
            ImageLoader.displayImage(new File(model.coverPath), mImageView, options);
        } else {
            ImageLoader.displayImage(model.cover, mImageView, options);
        }
        // Each setData call sets a new listener that replaces the old one, so a rebound item
        // reports its current model rather than an earlier one.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onVideoClick(model);
                }
            }
        });
    }
}
