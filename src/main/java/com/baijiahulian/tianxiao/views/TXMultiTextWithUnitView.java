/*
 * Shows a first text, optionally highlighted and with an optional left drawable, followed by a
 * suffix view; the first text is narrowed when needed so the suffix keeps its room. init reads the
 * styled attributes and applies size, colour and shadow to both child TextViews. setText builds a
 * count-and-unit suffix and hands off to setTextWithEllpsize, which picks the text to show, sets
 * the suffix and records showWidth and endWidth. onMeasure reads those two widths to fix the first
 * child's width, so they take effect on the next measure pass.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.utils.TXTextUtils;

import java.util.List;

/**
 * 带数量单位后缀的省略文本视图
 */
public class TXMultiTextWithUnitView extends FrameLayout {

    /**
     * showWidth is the first text's measured pixel width plus mDrawableWidth. endWidth is the
     * suffix text's width, and it is 0 when no suffix is shown.
     */
    private float showWidth, endWidth;
    private TextView mFirstView, mMultiView;
    private int textSize;
    private int textColor;
    private int highLightColor;
    private Drawable leftDrawable;
    private int drawablePadding;
    /**
     * The drawable's intrinsic width plus drawablePadding, added to the first text's width. It
     * stays 0 when there is no drawable.
     */
    private int mDrawableWidth;
    private float shadowDx, shadowDy, shadowRadius;

    public TXMultiTextWithUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMultiTextWithUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXMultiTextWithUnitView, defStyleAttr, 0);
        // Each attribute is read independently; missing ones take their fallback values.
        // The fallback 14 is in pixels, not sp.
        textSize = typedArray.getDimensionPixelSize(R.styleable.TXMultiTextWithUnitView_text_size, 14);
        textColor = typedArray.getColor(R.styleable.TXMultiTextWithUnitView_text_color, ContextCompat.getColor(context, R.color.TX_CO_BTHREE));
        highLightColor = typedArray.getColor(R.styleable.TXMultiTextWithUnitView_text_highlight_color, ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
        leftDrawable = typedArray.getDrawable(R.styleable.TXMultiTextWithUnitView_left_drawable);
        drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TXMultiTextWithUnitView_drawable_padding, 0);
        shadowDx = typedArray.getFloat(R.styleable.TXMultiTextWithUnitView_text_shadow_dx, 0);
        shadowDy = typedArray.getFloat(R.styleable.TXMultiTextWithUnitView_text_shadow_dy, 0);
        shadowRadius = typedArray.getFloat(R.styleable.TXMultiTextWithUnitView_text_shadow_radius, 0);
        typedArray.recycle();

        // Inflated with this view as the root, so the children end up inside this FrameLayout and
        // are looked up there.
        View view = LayoutInflater.from(context).inflate(R.layout.txe_layout_ellipsize, this);
        mFirstView = (TextView) view.findViewById(R.id.tv_first);
        mMultiView = (TextView) view.findViewById(R.id.tv_end);

        mFirstView.setTextColor(textColor);
        mFirstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (leftDrawable != null) {
            mFirstView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            mFirstView.setCompoundDrawablePadding(drawablePadding);
            mDrawableWidth = leftDrawable.getIntrinsicWidth() + drawablePadding;
        }

        // The shadow takes the text colour; with the default radius of 0, the shadow layer is
        // removed.
        mFirstView.setShadowLayer(shadowRadius, shadowDx, shadowDy, textColor);
        mMultiView.setShadowLayer(shadowRadius, shadowDx, shadowDy, textColor);

        mMultiView.setTextColor(textColor);
        mMultiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass learns the available width; the second pass, after the child's width has
        // been set, makes that width take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = getMeasuredWidth();
        // On overflow, the first child gets whatever is left after the suffix and a 5dp gap. For
        // example, with a width of 300, endWidth 60 and 5dp equal to 10px, the child gets 230.
        // Otherwise it gets exactly showWidth.
        if ((int) showWidth + endWidth > selfWidth) {
            int realWith = (int) (selfWidth - endWidth - DisplayUtils.dip2px(getContext(), 5f));
            mFirstView.getLayoutParams().width = realWith;
        } else {
            mFirstView.getLayoutParams().width = (int) showWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTextWithEllpsize(List<String> textList, @NonNull String text, @NonNull String ellperText, String highLightText) {
        String multiText = "";
        boolean isMulti = false;
        String showText;
        // A null or empty list shows text. One item shows that item with no suffix. Two or more
        // items show the first item followed by the suffix.
        if (textList == null || textList.isEmpty()) {
            showText = text;
        } else if (textList.size() == 1) {
            showText = textList.get(0);
        } else {
            showText = textList.get(0);
            multiText = ellperText;
            isMulti = true;
        }
        if (!TextUtils.isEmpty(showText))
            text = showText;
        mMultiView.setText(multiText);

        TXTextUtils.highlightText(mFirstView, text, highLightText);
        showWidth = mFirstView.getPaint().measureText(text) + mDrawableWidth;
        // For a null or single-item list, the suffix colour keeps its previous value and
        // endWidth is 0.
        endWidth = 0f;
        // Runs for any list that is non-null and does not hold exactly one item, including an
        // empty list. The suffix takes the highlight colour if any item after the first contains
        // highLightText, and textColor otherwise.
        if (textList != null && textList.size() != 1) {
            int color = textColor;
            if (!TextUtils.isEmpty(highLightText)) {
                for (int i = 1; i < textList.size(); i++) {
                    String temp = textList.get(i);
                    if (temp != null && temp.contains(highLightText)) {
                        color = highLightColor;
                        break;
                    }
                }
            }
            mMultiView.setTextColor(color);
            endWidth = isMulti ? mMultiView.getPaint().measureText(multiText) : 0f;
        }
    }

    /**
     * 对外set的方法
     */
    public void setText(List<String> textList, @NonNull String text, @NonNull String unit, String highLightText) {
        // The zero-count string is passed for null, empty or single-item lists, but
        // setTextWithEllpsize shows a suffix only when there are two or more items, so that string
        // never appears. With three items, the suffix is built from the count 3 and the unit.
        String zeroText = getContext().getString(R.string.tx_multi_text_with_unit, 0, unit);
        String multiText;
        if (textList == null || textList.size() <= 1) {
            multiText = zeroText;
        } else {
            multiText = getContext().getString(R.string.tx_multi_text_with_unit, textList.size(), unit);
        }
        setTextWithEllpsize(textList, text, multiText, highLightText);
    }
}
