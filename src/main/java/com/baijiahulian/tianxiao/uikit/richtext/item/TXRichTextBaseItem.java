/*
 * Base for one block of a rich text view: it inflates the block's layout, tags the root view with
 * the item itself, and hands the model to the subclass.
 */
package com.baijiahulian.tianxiao.uikit.richtext.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public abstract class TXRichTextBaseItem {

    private View mView;
    private TXRichTextLocalModel mModel;
    protected TXRichTextItemListener mListener;

    /**
     * initViews runs before setData, so setData can use the child views. Both are called from this
     * constructor, so any subclass field that carries its own initializer is overwritten after
     * they return.
     */
    public TXRichTextBaseItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        mModel = model;
        mListener = listener;
        mView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        mView.setTag(this);
        initViews(mView);
        setData(model);
    }

    public View getView() {
        return mView;
    }

    public TXRichTextLocalModel getData() {
        return mModel;
    }

    public abstract void setData(TXRichTextLocalModel model);

    protected abstract int getItemLayoutId();

    protected abstract void initViews(View view);
}
