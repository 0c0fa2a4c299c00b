/*
 * Shows one picture block of rich text, with its caption handled by the shared base. initViews
 * finds the image view and reports taps on it to the listener. setData sizes and loads the
 * picture. A local file is loaded only when the model has no value but has a file path; otherwise
 * value goes to the loader. The view's aspect ratio comes from the model's width and height, which
 * are swapped when the file's EXIF rotation turns it sideways.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

public class TXRichTextImageItem extends TXRichTextWidgetBaseItem {
    private CommonImageView mImageView;

    public TXRichTextImageItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(context, parent, model, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_image;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.tv_description;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mImageView = view.findViewById(R.id.iv_image);
        // A tap passes this item itself, not its model, to onPictureClick, and nothing is reported
        // when no listener was given.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPictureClick(TXRichTextImageItem.this);
                }
            }
        });
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
        int width = model.width;
        int height = model.height;
        // Rotation is read only for a local file with an empty value; a 4000x3000 file rotated 90
        // degrees gives width 3000 and height 4000.
        if (TextUtils.isEmpty(model.value) && !TextUtils.isEmpty(model.filePath)) {
            int rotateDegree = TXExifHelper.getRotateDegree(model.filePath);
            if (rotateDegree == 90 || rotateDegree == 270) {
                width = model.height;
                height = model.width;
            }
        }
        float aspectRatio = 1.0f;
        // A zero width or height keeps the ratio at 1, so the image shows square instead of
        // dividing by zero.
        if (width != 0 && height != 0) {
            aspectRatio = ((float) width) / height;
        }
        int screenWidth = DisplayUtils.getScreenWidthPixels(mImageView.getContext());
        mImageView.setAspectRatio(aspectRatio);
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        // The decode size is the screen width by the screen width over the ratio: a ratio of 1.5
        // on a 1080-pixel screen asks for 1080 by 720.
        options.setImageSize(new ImageOptions.ImageSize(screenWidth, (int) (screenWidth / aspectRatio)));
        if (TextUtils.isEmpty(model.value) && !TextUtils.isEmpty(model.filePath)) {
            ImageLoader.displayImage(new File(model.filePath), mImageView, options);
        } else {
            ImageLoader.displayImage(model.value, mImageView, options);
        }
    }
}
