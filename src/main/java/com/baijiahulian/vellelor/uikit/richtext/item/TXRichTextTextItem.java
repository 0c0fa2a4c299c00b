/*
 * Shows a plain text block of rich text in one TextView, which is also what getView hands back as
 * the item's view.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextBaseItem;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public class TXRichTextTextItem extends TXRichTextBaseItem {
    private TextView mTvText;

    public TXRichTextTextItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(context, parent, model, listener);
    }

    @Override
    public View getView() {
        // Returns the TextView found in initViews, not the view that was passed to initViews.
        return mTvText;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_text;
    }

    @Override
    protected void initViews(View view) {
        mTvText = view.findViewById(R.id.tv_text);
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        // Only value is shown; the description and every other model field are ignored, so unlike
        // the widget items this block shows no caption.
        setText(model.value);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }
}
