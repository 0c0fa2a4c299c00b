/*
 * A text block in the rich text editor, backed by one edit text. It reports focus gain, text
 * changes and delete-at-start to the edit listener, and trims typed text when the listener says
 * the total limit is exceeded. The remaining methods let a caller split the text at the cursor or
 * by laid-out lines. The two flags record how a split treated the end of the text.
 */
package com.baijiahulian.tianxiao.uikit.richtext.item;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.vellelor.views.text.TXDelEventEditText;

import java.util.ArrayList;
import java.util.List;

public class TXRichTextEditTextItem extends TXRichTextEditBaseItem {

    private TXDelEventEditText mEditText;

    /**
     * Set by setSplitMode or setEndLine; this class only stores it for callers.
     */
    private boolean mEndLine;
    /**
     * True when setSplitMode removed a trailing newline, so a caller can add it back.
     */
    private boolean mEndWithLinefeed;

    public TXRichTextEditTextItem(Context context, ViewGroup parent, TXRichTextLocalModel model,
                                  TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, parent, model, listener, editListener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_edit_text;
    }

    @Override
    protected void initViews(View view) {
        mEditText = view.findViewById(R.id.et_text);
        mEditText.setDelListener(new TXDelEventEditText.DelEventListener() {
            @Override
            public boolean delEvent() {
                // Delete with the cursor at position 0 and nothing selected is consumed (returns
                // true) and reported through onStartDelKeyDown. Anywhere else it falls through to
                // normal deletion.
                if (getCursorIndex() == 0 && mEditText.getSelectionEnd() == 0) {
                    mEditListener.onStartDelKeyDown(TXRichTextEditTextItem.this);
                    return true;
                }
                return false;
            }
        });
        // Only gaining focus is reported; losing focus is ignored.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mEditListener != null) mEditListener.onFocusChange(TXRichTextEditTextItem.this);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A negative remainder means that many characters are over the limit, and they are
                // cut from the end of the whole text. With length 105 and left -5, characters 100
                // to 105 are deleted. Editing s here makes the watcher fire again. When
                // mEditListener is still null, as during the first setData, nothing is checked.
                if (mEditListener != null) {
                    int left = mEditListener.getRemainTextLength();
                    if (left < 0) {
                        s.delete(s.length() + left, s.length());
                    }
                    mEditListener.onTextChange(TXRichTextEditTextItem.this);
                }
            }
        });
    }

    /**
     * Puts the cursor at the end of the loaded text. setText also passes through the text watcher.
     */
    @Override
    public void setData(TXRichTextLocalModel model) {
        setText(model.value);
        setCursorIndex(mEditText.getText().length());
    }

    /**
     * Always refreshes value from the live text. A fresh type-1 model is built when none was
     * given, but it is not stored, so each such call builds a new one.
     */
    @Override
    public TXRichTextLocalModel getData() {
        TXRichTextLocalModel model = super.getData();
        if (model == null) {
            model = new TXRichTextLocalModel();
            model.type = 1;
        }
        model.value = getText();
        return model;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Caps the index at 10000 and swallows any exception from setSelection, such as an index past
     * the text length.
     */
    public void setCursorIndex(int index) {
        try {
            if (index > 10000) index = 10000;
            mEditText.setSelection(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the edit text's queue, so focus changes run after the current work on the UI
     * thread, not inside the caller.
     */
    @Override
    public void requestFocus() {
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
            }
        });
    }

    @Override
    public void clearFocus() {
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mEditText.clearFocus();
            }
        });
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public int getCursorIndex() {
        return mEditText.getSelectionStart();
    }

    /**
     * The text before the cursor, dropping one trailing newline: for "ab\ncd" with the cursor at
     * 3, "ab\n" becomes "ab".
     */
    public String getTextBeforeCursor() {
        String text = mEditText.getText().toString().substring(0, mEditText.getSelectionStart());
        if (text.endsWith("\n")) {
            return text.substring(0, text.length() - "\n".length());
        } else {
            return text;
        }
    }

    /**
     * The text from the cursor on, dropping one leading newline: for "ab\ncd" with the cursor at
     * 2, "\ncd" becomes "cd".
     */
    public String getTextAfterCursor() {
        String text = mEditText.getText().toString().substring(mEditText.getSelectionStart());
        if (text.startsWith("\n")) {
            return text.substring("\n".length());
        } else {
            return text;
        }
    }

    /**
     * Splits by displayed lines, wrapped ones included, each keeping its own trailing newline. The
     * list is empty while the edit text has no layout yet.
     */
    public List<String> getSplitTexts() {
        List<String> splits = new ArrayList<>();
        Layout layout = mEditText.getLayout();
        if (layout != null) {
            String text = layout.getText().toString();
            int count = layout.getLineCount();
            for (int i = 0; i < count; i++) {
                splits.add(text.substring(layout.getLineStart(i), layout.getLineEnd(i)));
            }
        }
        return splits;
    }

    /**
     * Removes at most one trailing newline and records that in mEndWithLinefeed. Calling it twice
     * on "a\n\n" therefore removes both newlines, one per call.
     */
    public void setSplitMode(boolean endLine) {
        mEndLine = endLine;
        String text = mEditText.getText().toString();
        if (text.endsWith("\n")) {
            mEndWithLinefeed = true;
            setText(text.substring(0, text.length() - 1));
        } else {
            mEndWithLinefeed = false;
        }
    }

    public boolean isEndLine() {
        return mEndLine;
    }

    public void setEndLine(boolean endLine) {
        mEndLine = endLine;
    }

    public boolean isEndWithLinefeed() {
        return mEndWithLinefeed;
    }

    public void setEndWithLinefeed(boolean endWithLinefeed) {
        mEndWithLinefeed = endWithLinefeed;
    }
}
