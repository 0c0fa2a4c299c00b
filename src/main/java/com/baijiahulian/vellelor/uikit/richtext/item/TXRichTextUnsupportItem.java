/*
 * Gives a rich text block only a layout and the id of its caption view and adds no behaviour of
 * its own, so the shared base alone finds that caption and shows or hides it from the model's
 * description.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import android.content.Context;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public class TXRichTextUnsupportItem extends TXRichTextWidgetBaseItem {

    public TXRichTextUnsupportItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(context, parent, model, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_unsupport;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.tv_description;
    }
}
