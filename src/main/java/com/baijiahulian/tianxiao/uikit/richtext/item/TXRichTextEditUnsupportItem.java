/*
 * A placeholder block for content types the editor cannot show. It adds only layout and view ids,
 * with no visuals of its own, to the shared widget behavior. Drag preparation and drag end are
 * reported at once, without the height animation the image block uses.
 */
package com.baijiahulian.tianxiao.uikit.richtext.item;

import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextEditWidgetBaseItem;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public class TXRichTextEditUnsupportItem extends TXRichTextEditWidgetBaseItem {

    public TXRichTextEditUnsupportItem(Context context, ViewGroup parent, TXRichTextLocalModel model,
                                       TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, parent, model, listener, editListener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_edit_unsupport;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public int getEditStartLayoutId() {
        return R.id.et_start;
    }

    @Override
    public int getMenuId() {
        return R.id.iv_menu;
    }

    @Override
    public int getEditEndLayoutId() {
        return R.id.et_end;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.et_description;
    }

    /**
     * Reports ready straight after the base preparation, because there is no collapse to wait for.
     */
    @Override
    public void onDragPrepare() {
        super.onDragPrepare();
        onPrepared();
    }

    /**
     * Tells the edit listener immediately, unlike the image block, which waits for its expand
     * animation to end.
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        if (mEditListener != null) mEditListener.setDragEnded(this);
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
    }
}
