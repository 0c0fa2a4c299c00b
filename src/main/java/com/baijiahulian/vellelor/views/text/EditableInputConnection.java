package com.baijiahulian.vellelor.views.text;

import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.TextView;

/**
 * An input connection that edits a TextView's text, like the one the TextView makes itself, and
 * first asks a listener about every delete the input method requests, so a delete with nothing
 * before the cursor can be handled too.
 */
public class EditableInputConnection extends BaseInputConnection {

    /**
     * Hears delete requests.
     */
    public interface OnDelEventListener {

        /**
         * @return true to consume the delete (the text stays as it is)
         */
        boolean onDelEvent();
    }

    private final TextView mTextView;
    private OnDelEventListener mDelEventListener;

    public EditableInputConnection(TextView textView) {
        super(textView, true);
        mTextView = textView;
    }

    public void setDelEventListener(OnDelEventListener listener) {
        mDelEventListener = listener;
    }

    @Override
    public Editable getEditable() {
        return mTextView.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (mDelEventListener != null && mDelEventListener.onDelEvent()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean beginBatchEdit() {
        mTextView.beginBatchEdit();
        return true;
    }

    @Override
    public boolean endBatchEdit() {
        mTextView.endBatchEdit();
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        mTextView.onEditorAction(actionCode);
        return true;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        mTextView.beginBatchEdit();
        mTextView.onTextContextMenuItem(id);
        mTextView.endBatchEdit();
        return true;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ExtractedText text = new ExtractedText();
        return mTextView.extractText(request, text) ? text : null;
    }
}
