/*
 * Base for blocks that carry a caption. A subclass names the caption view's id, initViews looks
 * that view up, and setData either shows the model's description in it or hides it. Both methods
 * are marked CallSuper, and initViews has to run before setData, because setData uses the view
 * that initViews found.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextBaseItem;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;

public abstract class TXRichTextWidgetBaseItem extends TXRichTextBaseItem {
    private TextView mTvDescription;

    public TXRichTextWidgetBaseItem(Context activity, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(activity, parent, model, listener);
    }

    public abstract int getEditDescriptionLayoutId();

    @CallSuper
    @Override
    protected void initViews(View view) {
        mTvDescription = view.findViewById(getEditDescriptionLayoutId());
    }

    @CallSuper
    @Override
    public void setData(TXRichTextLocalModel model) {
        // A null or empty description hides the caption with GONE, so it takes up no space.
        if (TextUtils.isEmpty(model.description)) {
            mTvDescription.setVisibility(View.GONE);
        } else {
            mTvDescription.setVisibility(View.VISIBLE);
            mTvDescription.setText(model.description);
        }
    }
}
