/*
 * Adds the edit listener and the focus calls that editable blocks must support on top of the base
 * item.
 */
package com.baijiahulian.tianxiao.uikit.richtext.item;

import android.content.Context;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public abstract class TXRichTextEditBaseItem extends TXRichTextBaseItem {

    protected TXRichTextEditItemListener mEditListener;

    public TXRichTextEditBaseItem(Context context, ViewGroup parent, TXRichTextLocalModel model,
                                  TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, parent, model, listener);
        // This is assigned only after the base constructor returns, so mEditListener is still null
        // while initViews and the first setData run.
        mEditListener = editListener;
    }

    public abstract void requestFocus();

    public abstract void clearFocus();

}
