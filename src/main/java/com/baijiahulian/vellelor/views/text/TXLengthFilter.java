/*
 * An InputFilter that caps text length at mMax chars, trimming or rejecting input and notifying
 * the optional listener when it does.
 */
package com.baijiahulian.vellelor.views.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText输入长度限制
 */
public class TXLengthFilter implements InputFilter {
    private final int mMax;
    private TXEditTextLimitListener mLengthListener;

    public TXLengthFilter(int max) {
        this.mMax = max;
    }

    public TXLengthFilter(int max, TXEditTextLimitListener listener) {
        this.mMax = max;
        this.mLengthListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is removed. Example: with mMax 10, a dest
        // of 8 chars and "xyz" inserted at the end, keep is 2, so "xy" is returned and the
        // listener fires.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (mLengthListener != null) {
                mLengthListener.onReachLimit();
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Cutting between a surrogate pair would leave half a character, so the high surrogate
            // is dropped too. If nothing remains, "" is returned without notifying the listener.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            if (mLengthListener != null) {
                mLengthListener.onReachLimit();
            }
            return source.subSequence(start, keep);
        }
    }

    public int getMax() {
        return mMax;
    }
}
