package com.baijiahulian.vellelor.ui.repo;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that shortens text which does not fit its lines with an ellipsis, on any number of
 * lines (the platform does middle ellipsis on one line only). By default the middle is cut, so a
 * file name keeps its start and its extension: "a-very-long-na…me.pdf". android:ellipsize="end"
 * or "start" cuts there instead. The line limit is android:maxLines (or lines / singleLine).
 * Spans of the text, e.g. a highlighted search key, are kept.
 */
public class TXEllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    // No initializers: the super constructor already calls setText and setEllipsize.
    private TextUtils.TruncateAt mWhere;
    private CharSequence mFullText;
    private boolean mSettingShortText;
    private int mFittedWidth;

    public TXEllipsizingTextView(Context context) {
        super(context);
    }

    public TXEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXEllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mSettingShortText) {
            mFullText = text;
            // fitted again on the next measure
            mFittedWidth = -1;
        }
        super.setText(text, type);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        if (where == TextUtils.TruncateAt.MARQUEE) {
            mWhere = null;
            super.setEllipsize(where);
            return;
        }
        // this view cuts the text itself
        mWhere = where;
        super.setEllipsize(null);
        mFittedWidth = -1;
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mFittedWidth = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || width == mFittedWidth) {
            return;
        }
        mFittedWidth = width;
        CharSequence shortText = fit(mFullText == null ? "" : mFullText, width);
        if (!TextUtils.equals(shortText, getText())) {
            mSettingShortText = true;
            setText(shortText);
            mSettingShortText = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private CharSequence fit(CharSequence text, int width) {
        int maxLines = getMaxLines();
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE || fits(text, width, maxLines)) {
            return text;
        }
        // the most characters that still fit beside the ellipsis
        int low = 0;
        int high = text.length() - 1;
        while (low < high) {
            int middle = (low + high + 1) / 2;
            if (fits(shorten(text, middle), width, maxLines)) {
                low = middle;
            } else {
                high = middle - 1;
            }
        }
        return shorten(text, low);
    }

    /**
     * text cut down to keep characters, with the ellipsis where the cut is.
     */
    private CharSequence shorten(CharSequence text, int keep) {
        int length = text.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mWhere == TextUtils.TruncateAt.END) {
            builder.append(text.subSequence(0, keep)).append(ELLIPSIS);
        } else if (mWhere == TextUtils.TruncateAt.START) {
            builder.append(ELLIPSIS).append(text.subSequence(length - keep, length));
        } else {
            int head = (keep + 1) / 2;
            int tail = keep - head;
            builder.append(text.subSequence(0, head)).append(ELLIPSIS).append(text.subSequence(length - tail, length));
        }
        return builder;
    }

    @SuppressWarnings("deprecation")
    private boolean fits(CharSequence text, int width, int maxLines) {
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount() <= maxLines;
    }
}
