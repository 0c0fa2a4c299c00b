/*
 * Circular image view that can draw a small mark bitmap over the bottom-right corner of its image.
 * The mark comes from the avatarMark attribute, or from the subclass's getDefaultMarkResourceId
 * when that attribute is absent, and setRemark can swap it later. onDraw paints the mark after the
 * parent has drawn the image. The mark is a square whose side is the bitmap's width, inset from
 * the corner by avatarMarkPadding.
 */
package com.baijiahulian.vellelor.uikit.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.vellelor.base.R;

/**
 * 头像显示控件
 */

public class TXAvatarView extends CircleImageView {

    private int mMarkResourceId;
    /**
     * Decoded in init and setRemark; while it is null, onDraw draws no mark.
     */
    private Bitmap mMarkBitmap;

    /**
     * Bitmap width in pixels, used for both sides of the drawn square, so a non-square mark is
     * scaled to a square.
     */
    private int mMarkWidth;
    private int mMarkPadding;
    private Paint mPaint;
    private Rect mRect;

    public TXAvatarView(Context context) {
        this(context, null);
    }

    public TXAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXAvatarView);
        // getDefaultMarkResourceId runs during construction, before any subclass constructor body,
        // so an override must return its value without relying on its own fields.
        mMarkResourceId = typedArray.getResourceId(R.styleable.TXAvatarView_avatarMark, getDefaultMarkResourceId());
        mMarkPadding = typedArray.getDimensionPixelSize(R.styleable.TXAvatarView_avatarMarkPadding, 0);

        typedArray.recycle();

        init();
    }

    private void init() {
        // A resource id of 0 means no mark, so mMarkBitmap stays null and onDraw skips it.
        if (mMarkResourceId > 0) {
            mMarkBitmap = BitmapFactory.decodeResource(getResources(), mMarkResourceId);
            mMarkWidth = mMarkBitmap.getWidth();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mRect = new Rect();
    }

    protected int getDefaultMarkResourceId() {
        return 0;
    }

    /**
     * An id of 0 or below clears the mark, and invalidate makes the next onDraw show the change.
     */
    public void setRemark(int markId) {
        mMarkResourceId = markId;
        if (markId > 0) {
            mMarkBitmap = BitmapFactory.decodeResource(getResources(), mMarkResourceId);
            mMarkWidth = mMarkBitmap.getWidth();
        } else {
            mMarkBitmap = null;
            mMarkWidth = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMarkBitmap == null) {
            return;
        }
        // Without a drawable there are no bounds to place the mark against, so only the parent's
        // drawing remains.
        Drawable drawable = getTopLevelDrawable();
        if (drawable == null) {
            return;
        }
        Rect drawableRect = drawable.getBounds();

        // All four edges come from the drawable bounds, moved by the view padding the image is drawn
        // at. For example, right 100, no view padding, mark padding 4 and bitmap width 24 give a
        // left of 72.
        int right = getPaddingLeft() + drawableRect.right - mMarkPadding;
        int bottom = getPaddingTop() + drawableRect.bottom - mMarkPadding;
        mRect.set(right - mMarkWidth, bottom - mMarkWidth, right, bottom);

        canvas.drawBitmap(mMarkBitmap, null, mRect, mPaint);
    }
}
