/*
 * Square cell for the image picker grid: a cover image, a check circle with a selection number, an
 * overlay shown while selected, and an optional duration label for videos. On creation it inflates
 * its layout into itself, reads the screen size class and sizes the cover and overlay as a square
 * for three columns. setImage and setVideoThumb load thumbnails through shared managers at the
 * size tied to the screen class, which is independent of the displayed cell edge. setChecked and
 * setDuration only toggle and fill the child views.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.video.TXVideoManager;

import java.util.Locale;

/**
 * 图片选择器的Item
 */
public class TXImageItemLayout extends FrameLayout {

    private ImageView mCoverImg;
    private ImageView mCheckImg;
    private View mFontLayout;
    private TextView mTvCheck;
    private TextView mTvDuration;
    private ScreenType mScreenType;

    public TXImageItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public TXImageItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXImageItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated into this layout, so rootView is this view itself.
        View rootView = layoutInflater.inflate(R.layout.tx_layout_item_image_picker, this, true);

        mCoverImg = (ImageView) rootView.findViewById(R.id.iv_item);
        mCheckImg = (ImageView) rootView.findViewById(R.id.iv_check);
        mFontLayout = rootView.findViewById(R.id.view_font_layout);
        mTvCheck = (TextView) rootView.findViewById(R.id.tv_check);
        mTvDuration = (TextView) rootView.findViewById(R.id.tv_duration);

        mScreenType = getScreenType(context);
        setImageRect(context);
    }

    private ScreenType getScreenType(Context context) {
        ScreenType type;
        // Only the size bits of screenLayout matter; extra-large and undefined sizes fall back to
        // NORMAL.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                type = ScreenType.SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                type = ScreenType.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                type = ScreenType.LARGE;
                break;
            default:
                type = ScreenType.NORMAL;
                break;
        }
        return type;
    }

    private void setImageRect(Context context) {
        int width = DisplayUtils.getScreenWidthPixels(context);
        // Holds the cell edge in pixels, starting at SMALL's value 100 for when the screen width
        // comes back as 0.
        int screenType = ScreenType.SMALL.getValue();
        if (width != 0) {
            // Three columns with four gaps: width 1080 and gap 12 give (1080 - 48) / 3 = 344.
            screenType = (width - getResources().getDimensionPixelOffset(R.dimen.tx_grid_item_space) * 4) / 3;
        }
        // Cover and overlay get the same square so the selected overlay covers the whole image.
        mCoverImg.getLayoutParams().width = screenType;
        mCoverImg.getLayoutParams().height = screenType;
        mFontLayout.getLayoutParams().width = screenType;
        mFontLayout.getLayoutParams().height = screenType;
    }

    public void setImage(TXImageModel image) {
        if (mCoverImg == null || image == null)
            return;
        String path = image.getThumbnailPath();
        // An empty thumbnail path returns early and the cover keeps its previous picture.
        if (TextUtils.isEmpty(path))
            return;
        mCoverImg.setTag(R.id.tx_ids_image_tag, path);
        // The requested size is the screen class value (100, 180 or 320) on both sides, not the
        // computed cell edge.
        TXImagePickerManager.getInstance().displayThumbnail(mCoverImg, path, mScreenType.getValue(), mScreenType.getValue());
    }

    public void setVideoThumb(String videoPath){
        if(TextUtils.isEmpty(videoPath))
            return;
        TXVideoManager.getInstance().loadThumb(mCoverImg, videoPath, mScreenType.getValue());
    }

    public void setDuration(long duration){
        // Milliseconds are rounded to whole seconds and shown as mm:ss; 125400 ms gives 125 s,
        // shown as 02:05. Minutes do not wrap into hours, so 3725 s shows 62:05.
        int seconds = Math.round(duration/1000f);
        mTvDuration.setText(String.format(Locale.getDefault(),"%1$02d:%2$02d", seconds/60, seconds%60));
        mTvDuration.setVisibility(VISIBLE);
    }

    public void setDrawable(Drawable drawable) {
        if (mCoverImg != null)
            mCoverImg.setImageDrawable(drawable);
    }

    /**
     * showNumber is displayed only when checked; unchecking hides the number and overlay and
     * switches to the outlined circle.
     */
    public void setChecked(boolean isChecked, int showNumber) {
        if (isChecked) {
            mTvCheck.setText(String.valueOf(showNumber));
            mTvCheck.setVisibility(VISIBLE);
            mFontLayout.setVisibility(VISIBLE);
            mCheckImg.setImageResource(R.drawable.tx_shape_blue_circle);
        } else {
            mTvCheck.setVisibility(GONE);
            mFontLayout.setVisibility(GONE);
            mCheckImg.setImageResource(R.drawable.tx_shape_bnine_stroke_circle);
        }
    }

    /**
     * Values are pixel sizes, used for thumbnail requests and as the fallback cell edge.
     */
    enum ScreenType{
        SMALL(100),NORMAL(180),LARGE(320);
        int value;
        ScreenType(int value) {
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }

}
