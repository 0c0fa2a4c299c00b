/*
 * Lays out a RadioGroup of Button children as a segmented control. With a span count of 0 or less
 * it uses RadioGroup's own single-line measure and layout; with a positive span count it places
 * the buttons in a grid of rows of that many buttons. Each added child and each colour or span
 * change runs updateBackground, which restyles all children. For each child it builds a text
 * colour state list and a GradientDrawable background whose corners LayoutSelector picks from the
 * child's index and the child count. Every child that does not start a row gets a negative margin
 * of the border width, so neighbouring borders overlap. The checked-change listener is kept in a
 * field and reached through a forwarding listener that the styling pass installs on the parent.
 */
package com.baijiahulian.vellelor.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baijiahulian.vellelor.base.R;

public class TXSegmentedGroup extends RadioGroup {

    /**
     * Buttons per row; 0 or less means RadioGroup's own linear layout, a positive value switches
     * onMeasure and onLayout to the grid path.
     */
    private int mSpanCount = 0;
    /**
     * Extra vertical gap between grid rows, used only when mSpanCount is positive.
     */
    private int mRowPadding = 0;

    private Resources resources = getResources();

    private int mCheckedTintColor = resources.getColor(R.color.tx_btn_blue);
    private int mUnCheckedTintColor = resources.getColor(R.color.tx_btn_white);
    private int mDisableTintColor = resources.getColor(R.color.tx_btn_white_disable);
    private int mCheckedTextColor = resources.getColor(R.color.tx_text_white);
    private int mUnCheckedTextColor = resources.getColor(R.color.tx_text_blue);
    private int mDisableTextColor = resources.getColor(R.color.tx_text_blue_disable);
    /**
     * Copies the checked tint's value at construction, so a later setTintColor or setCheckedColor
     * leaves the border colour unchanged.
     */
    private int mBorderColor = mCheckedTintColor;

    private int mBorderWidth = (int) getResources().getDimension(R.dimen.tx_corner_width_small);
    private Float mCornerRadius = getResources().getDimension(R.dimen.tx_corner_size_big);

    /**
     * Holds radius arrays fixed at its construction, so it must be created after mCornerRadius has
     * its final value.
     */
    private LayoutSelector mLayoutSelector;

    private OnCheckedChangeListener mCheckedChangeListener;

    /**
     * Without an AttributeSet only the resource defaults from the field initialisers apply.
     */
    public TXSegmentedGroup(Context context) {
        super(context);
        mLayoutSelector = new LayoutSelector(mCornerRadius);
    }

    public TXSegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the LayoutSelector is built, because the selector copies mCornerRadius
        // into its radius arrays once.
        initAttrs(attrs);
        mLayoutSelector = new LayoutSelector(mCornerRadius);
    }

    private void initAttrs(AttributeSet attrs) {
        // The styled array is recycled in the finally block even if a lookup throws.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TXSegmentedGroup, 0, 0);
        try {
            mBorderWidth = (int) attributes.getDimension(R.styleable.TXSegmentedGroup_sc_border_width, getResources().getDimension(R.dimen.tx_corner_width_small));
            mCornerRadius = attributes.getDimension(R.styleable.TXSegmentedGroup_sc_corner_radius, getResources().getDimension(R.dimen.tx_corner_size_big));
            mCheckedTintColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_checked_tint_color, getResources().getColor(R.color.tx_btn_blue));
            mUnCheckedTintColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_unchecked_tint_color, getResources().getColor(R.color.tx_btn_white));
            mDisableTintColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_disable_tint_color, getResources().getColor(R.color.tx_btn_white_disable));

            mCheckedTextColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_checked_text_color, getResources().getColor(R.color.tx_text_white));
            mUnCheckedTextColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_unchecked_text_color, getResources().getColor(R.color.tx_text_blue));
            mDisableTextColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_disable_text_color, getResources().getColor(R.color.tx_text_blue_disable));

            // Defaults to the checked tint just read, so an XML tint override also recolours the
            // border unless sc_border_color is given.
            mBorderColor = attributes.getColor(R.styleable.TXSegmentedGroup_sc_border_color, mCheckedTintColor);
            // Missing attribute gives 0, which keeps the linear layout.
            mSpanCount = attributes.getInt(R.styleable.TXSegmentedGroup_sc_span_count, 0);
            mRowPadding = (int) attributes.getDimension(R.styleable.TXSegmentedGroup_sc_row_padding, 0);
        } finally {
            attributes.recycle();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Restyles once inflation is done, when the final child count is known.
        updateBackground();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every add restyles all children, not just the new one, because the previous last child
        // loses its end-cap corners when another follows it.
        updateBackground();
    }

    /**
     * setting selected tint color, will not affect text color
     */
    public void setTintColor(int color) {
        mCheckedTintColor = color;
        // Only the checked fill changes; the border keeps mBorderColor.
        updateBackground();
    }

    public void setCheckedColor(int tintColor, int textColor) {
        mCheckedTintColor = tintColor;
        mCheckedTextColor = textColor;
        updateBackground();
    }

    public void setUnCheckedColor(int tintColor, int textColor) {
        mUnCheckedTintColor = tintColor;
        mUnCheckedTextColor = textColor;
        updateBackground();
    }

    public void setDisableColor(int tintColor, int textColor) {
        mDisableTintColor = tintColor;
        mDisableTextColor = textColor;
        updateBackground();
    }

    public void setSpanCount(int count) {
        mSpanCount = count;
        updateBackground();
        // A new span count can switch between the linear and grid measure paths, so a fresh layout
        // pass is needed.
        requestLayout();
    }

    public void updateBackground() {
        int count = super.getChildCount();

        View child;

        final int index = count;
        for (int i = 0; i < index; i++) {
            child = getChildAt(i);
            updateBackground(child);
            // True for every child except the first overall and, in grid mode, the first of each
            // row. For example, with span 3, indices 1, 2, 4 and 5 get the overlap, while 0 and 3
            // do not.
            if (i != 0 && (mSpanCount <= 0 || i % mSpanCount != 0)) {
                RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) child.getLayoutParams();
                // The replacement params carry over only width, height and weight from the child's
                // current params.
                LayoutParams paramsTemp = new LayoutParams(params.width, params.height, params.weight);
                // Grid rows always run across, so the overlap goes on the left whenever a span is
                // set, and on the top only for a vertical single line.
                if (getOrientation() == HORIZONTAL || mSpanCount > 0) {
                    paramsTemp.setMargins(-mBorderWidth, 0, 0, 0);
                } else {
                    paramsTemp.setMargins(0, -mBorderWidth, 0, 0);
                }
                child.setLayoutParams(paramsTemp);
            }
        }
    }

    private void updateBackground(View view) {
        int checkedId = mLayoutSelector.getSelected();
        int uncheckedId = mLayoutSelector.getUnselected();
        // A state list uses the first entry that matches, so disabled is listed first and wins
        // over checked or unchecked; an enabled button then falls to unchecked or checked.
        ColorStateList csl = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{-android.R.attr.state_checked}, //unChecked
                new int[]{android.R.attr.state_checked}  //checked
        }, new int[]{
                mDisableTextColor, //disabled
                mUnCheckedTextColor, //unChecked
                mCheckedTextColor   //checked
        });
        ((Button) view).setTextColor(csl);

        //设置背景
        StateListDrawable bg = new StateListDrawable();
        // mutate gives each drawable its own state, so setting colours and radii here does not
        // change other drawables loaded from the same resource.
        Drawable checked = resources.getDrawable(checkedId).mutate();
        Drawable unchecked = resources.getDrawable(uncheckedId).mutate();
        // The disabled look reuses the checked shape resource, recoloured with the disabled tint.
        // The casts below require both shape resources to be GradientDrawables.
        Drawable disable = resources.getDrawable(checkedId).mutate();
        ((GradientDrawable) checked).setColor(mCheckedTintColor);
        ((GradientDrawable) checked).setStroke(mBorderWidth, mBorderColor);
        ((GradientDrawable) unchecked).setColor(mUnCheckedTintColor);
        ((GradientDrawable) unchecked).setStroke(mBorderWidth, mBorderColor);
        ((GradientDrawable) disable).setColor(mDisableTintColor);
        ((GradientDrawable) disable).setStroke(mBorderWidth, mBorderColor);

        ((GradientDrawable) checked).setCornerRadii(mLayoutSelector.getChildRadii(view));
        ((GradientDrawable) unchecked).setCornerRadii(mLayoutSelector.getChildRadii(view));
        ((GradientDrawable) disable).setCornerRadii(mLayoutSelector.getChildRadii(view));
        // Added in the same precedence order as the text colours: disabled before unchecked before
        // checked.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disable);
        bg.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        bg.addState(new int[]{android.R.attr.state_checked}, checked);
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }

        // Because setOnCheckedChangeListener is overridden to only store the listener, this
        // wrapper on the parent is the only path to mCheckedChangeListener. It is installed only
        // once a child has been styled.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCheckedChangeListener != null) {
                    mCheckedChangeListener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

    /**
     * Chooses each child's eight corner radii (x/y pairs) from its index and the child count.
     */
    class LayoutSelector {
        private final int SELECTED_LAYOUT = R.drawable.tx_radio_checked;
        private final int UNSELECTED_LAYOUT = R.drawable.tx_radio_unchecked;
        //corner radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
        private final float[] rLeft, rRight, rMiddle, rDefault, rTop, rBot;

        /**
         * Corners meant to look square use 0.1dp instead of zero.
         */
        private final float minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
        /**
         * The pair (children, child) keys the last computed radii; starting at -1 makes the first
         * call always compute.
         */
        private int children = -1;
        private int child = -1;
        private float radius;
        private float[] radii;

        public LayoutSelector(float radius) {
            this.radius = radius;
            rLeft = new float[]{this.radius, this.radius, minRadius, minRadius, minRadius, minRadius, this.radius, this.radius};
            rRight = new float[]{minRadius, minRadius, this.radius, this.radius, this.radius, this.radius, minRadius, minRadius};
            rMiddle = new float[]{minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius};
            rDefault = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius};
            rTop = new float[]{this.radius, this.radius, this.radius, this.radius, minRadius, minRadius, minRadius, minRadius};
            rBot = new float[]{minRadius, minRadius, minRadius, minRadius, this.radius, this.radius, this.radius, this.radius};
        }

        private int getChildren() {
            return TXSegmentedGroup.this.getChildCount();
        }

        private int getChildIndex(View child) {
            return TXSegmentedGroup.this.indexOfChild(child);
        }

        private void setChildRadii(int children, int child) {
            // The key holds only count and index, so a repeated call for the same child, as
            // happens three times per view in updateBackground, returns the same array without
            // recomputing.
            if (this.children == children && this.child == child) {
                return;
            } else {
                this.children = children;
                this.child = child;
            }

            // Linear case: a lone child is rounded on all sides, the first and last get rounded
            // outer ends along the orientation, and the others are square.
            if (mSpanCount <= 0) {
                if (this.children == 1) {
                    radii = rDefault;
                } else if (this.child == 0) {
                    radii = getOrientation() == HORIZONTAL ? rLeft : rTop;
                } else if (this.child == this.children - 1) {
                    radii = getOrientation() == HORIZONTAL ? rRight : rBot;
                } else {
                    radii = rMiddle;
                }
            } else {
                if (this.children == 1) {
                    radii = rDefault;
                } else if (this.child == this.children - 1 && this.child % mSpanCount == 0) {
                    radii = rDefault;
                } else if (this.child == 0 || this.child % mSpanCount == 0) {
                    // Rows always run across, whatever the orientation.
                    radii = rLeft;
                } else if (this.child == this.children - 1 || this.child % mSpanCount == mSpanCount - 1) {
                    // Also covers a short final row. With span 3 and 5 children, index 4 ends the
                    // group and gets rRight although it is mid-row.
                    radii = rRight;
                } else {
                    radii = rMiddle;
                }
            }
        }

        public int getSelected() {
            return SELECTED_LAYOUT;
        }

        public int getUnselected() {
            return UNSELECTED_LAYOUT;
        }

        public float[] getChildRadii(View view) {
            // indexOfChild returns -1 for a view that is not a child, which none of the branches
            // treat specially.
            setChildRadii(getChildren(), getChildIndex(view));
            return radii;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSpanCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // The (mSpanCount - 1) border widths add back the space lost to the negative left
            // margins. For example, with width 296, no padding, span 3 and border 2: (296 + 4) / 3
            // = 100 per child, and the row spans 100 + 98 + 98 = 296.
            int widthLess = width - getPaddingLeft() - getPaddingRight() + (mSpanCount - 1) * mBorderWidth;  //可用宽度
            int average = widthLess / mSpanCount;

            int lineWidth = 0, lineHeight = 0;
            int childCount = getChildCount();
            int totalWidth = 0, totalHeight = 0;
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();
                // Every child gets the same share with the parent's width mode, and its own height
                // within the group's.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(average, widthMode);
                // margin.height is the layout height (match, wrap or a size), measured within the
                // group's height spec less vertical padding.
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), margin.height);
                child.measure(childWidthSpec, childHeightSpec);
                int childWidth = child.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
                int childHeight = child.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

                // At a row start the finished row's width is folded into the maximum, and its
                // height plus mRowPadding is added. For example, with span 2 and three children 40
                // high, the total height is 40 + mRowPadding + 40.
                if (i != 0 && i % mSpanCount == 0) {
                    totalWidth = Math.max(lineWidth, totalWidth);
                    lineWidth = childWidth;
                    totalHeight += lineHeight + mRowPadding;

                    lineHeight = childHeight;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // The last row is never followed by a row start, so it is folded in here. With no
                // children the totals stay 0 and only padding is reported.
                if (i == childCount - 1) {
                    totalWidth = Math.max(lineWidth, totalWidth);
                    totalHeight += lineHeight;
                }
            }

            int finalWidth = totalWidth + getPaddingLeft() + getPaddingRight();
            int finalHeight = totalHeight + getPaddingTop() + getPaddingBottom();
            // Only EXACTLY takes the spec size; any other mode reports the content size plus
            // padding.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : finalWidth,
                    heightMode == MeasureSpec.EXACTLY ? height : finalHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mSpanCount <= 0) {
            super.onLayout(changed, l, t, r, b);
        } else {
            int childCount = getChildCount();
            int x = getPaddingLeft(), y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();

                // Mirrors onMeasure: a new row moves x back to the left padding and y down by the
                // previous row height plus mRowPadding. Children in a row are top-aligned.
                if (i != 0 && i % mSpanCount == 0) {
                    x = getPaddingLeft();
                    y += lineHeight + mRowPadding;
                    lineHeight = child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                } else {
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
                }

                // A negative left margin from updateBackground shifts the child left over its
                // neighbour's border.
                int childLeft = x + marginLayoutParams.leftMargin;
                int childTop = y + marginLayoutParams.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);
                // The cursor advances by margins plus measured width, so each overlap of
                // -mBorderWidth carries on to the rest of the row.
                x += marginLayoutParams.leftMargin + child.getMeasuredWidth() + marginLayoutParams.rightMargin;
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() <= 0) {
            // Once the last child is gone, the checked id is cleared so it no longer points at a
            // removed button.
            this.clearCheck();
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // Only stored here; calls arrive through the wrapper that updateBackground(View) sets on
        // the parent.
        mCheckedChangeListener = onCheckedChangeListener;
    }

}
