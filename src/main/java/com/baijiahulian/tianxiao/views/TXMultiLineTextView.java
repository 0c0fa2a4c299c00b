/*
 * TextView that wraps its own text before drawing by inserting newline characters wherever the
 * paint says a line fills the available width. setText records the caller's text as the original
 * and clears the cached wrapped form. onDraw calls resetText, which builds the wrapped text once,
 * caches it and passes it back through setText. setText recognises both its own wrapped text and a
 * repeat of the original, so neither call discards the cache, and the wrapping pass runs again
 * only after the text really changes.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.log.TXLog;

public class TXMultiLineTextView extends AppCompatTextView {
    private static final String TAG = TXMultiLineTextView.class.getName();

    private CharSequence mOriginText, mMultiLineText;

    public TXMultiLineTextView(Context context) {
        super(context);
    }

    public TXMultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXMultiLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is handled as empty text, as TextView does.
        if (text == null) text = "";
        // Text equal to the original, with a cache present, is swapped for the cached wrapped
        // text. Text equal to the cached wrapped text, as sent by resetText, passes through
        // unchanged. Any other text becomes the new original and clears the cache.
        if (TextUtils.equals(mOriginText, text) || TextUtils.equals(mMultiLineText, text)) {
            if (TextUtils.equals(mOriginText, text) && mMultiLineText != null) {
                super.setText(mMultiLineText, type);
                return;
            }
        } else {
            // Only the plain characters are kept, so the wrapped text built later is a plain
            // String without spans.
            mOriginText = text.toString();
            mMultiLineText = null;
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetText();
        super.onDraw(canvas);
    }

    private void resetText() {
        if (mMultiLineText == null) {
            // With at most one line allowed, no wrapping is done and the original is cached as it
            // is.
            if (getMaxLines() <= 1) {
                mMultiLineText = mOriginText.toString();
                return;
            }
            float showTextWidth = getPaint().measureText(mOriginText.toString());
            String inArr = mOriginText.toString();
            float maxTxtWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (showTextWidth > maxTxtWidth) {
                int charNum = 0;
                StringBuilder sb = new StringBuilder();
                int len = mOriginText.length();
                boolean enter = true;
                while (charNum < len) {
                    // A newline goes before every line except the first, unless the previous line
                    // already ended in one.
                    if (!enter) {
                        sb.append("\n");
                    } else {
                        enter = false;
                    }

                    // breakText counts how many characters from charNum fit in maxTxtWidth. For
                    // example, 30 characters with 12 fitting per line give lines covering 0-11,
                    // 12-23 and 24-29.
                    int needWidth = getPaint().breakText(mOriginText, charNum, len, true, maxTxtWidth, null);
                    if (needWidth <= 0) {
                        // Even one character is wider than the line; place it alone so the loop advances.
                        needWidth = 1;
                    }
                    String stringLine = inArr.substring(charNum, charNum + needWidth);

                    int index;
                    // If the fitted chunk contains a newline, the line ends just after it, and
                    // enter stops the next pass from adding a second newline.
                    if ((index = stringLine.indexOf("\n")) > -1) {
                        needWidth = index + 1;
                        stringLine = inArr.substring(charNum, charNum + needWidth);
                        enter = true;
                    }

                    charNum += needWidth;
                    sb.append(stringLine);
                }

                try {
                    // The cache is filled before setText, so setText recognises the wrapped text
                    // and keeps it. On failure the original is cached, so the work is not repeated
                    // on every draw.
                    mMultiLineText = sb.toString();
                    setText(mMultiLineText);
                } catch (Exception oe) {
                    TXLog.e(TAG, oe);
                    mMultiLineText = mOriginText.toString();
                }
            } else {
                mMultiLineText = mOriginText.toString();
            }
        }
    }
}
