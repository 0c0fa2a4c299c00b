/*
 * Renders a read-only rich text document, given as a JSON array, into a vertical stack of item
 * views inside this FrameLayout, and passes picture and video clicks on to an outer listener.
 * setContent parses the string and turns each element into a model. It picks an item class by the
 * model's type and appends that item's view. Every item is built with this view as its item
 * listener, so its clicks come back to onPictureClick or onVideoClick here. Leaving the window
 * releases the shared audio player.
 */
package com.baijiahulian.tianxiao.uikit.richtext;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.model.TXRichTextModel;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextBaseItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextImageItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextTextItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextUnsupportItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextVideoItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextVoiceItem;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextViewListener;
import com.baijiahulian.tianxiao.views.audio.TXAudioPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class TXRichTextView extends FrameLayout implements TXRichTextItemListener {

    /**
     * Outer receiver for picture and video clicks; may stay null, in which case clicks are
     * dropped.
     */
    private TXRichTextViewListener listener;
    private LinearLayout mLinearLayout;

    public TXRichTextView(@NonNull Context context) {
        this(context, null);
    }

    public TXRichTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXRichTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The single vertical LinearLayout holds every item view, so child indexes in it match item
     * order.
     */
    private void init() {
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        addView(mLinearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears old items first, so a second call replaces the content rather than appending to it.
     * index counts only items actually added, so skipped elements leave no gap: with three
     * elements where the second gives a null model, the views go to positions 0 and 1. A null or
     * empty parse result still shows one empty text item.
     */
    public void setContent(String content) {
        mLinearLayout.removeAllViews();
        JsonArray contentArray = TXJsonUtil.parseArray(content);
        int index = 0;
        if (contentArray != null && contentArray.size() > 0) {
            for (JsonElement element : contentArray) {
                TXRichTextModel model = TXRichTextModel.modelWithJson(element);
                if (model == null) {
                    continue;
                }
                TXRichTextBaseItem item = createItem(model);
                addItem(item, index++);
            }
        } else {
            TXRichTextBaseItem item = createTextItem("");
            addItem(item, 0);
        }
    }

    // type: 1 text, 2 picture, 3 voice, 4 video
    private TXRichTextBaseItem createItem(TXRichTextModel model) {
        // Every item gets a fresh local model wrapping the parsed one, and any unknown type falls
        // through to the unsupported item, so no element is dropped here for its type.
        if (model.type == 1) {
            return new TXRichTextTextItem(getContext(), mLinearLayout, new TXRichTextLocalModel(model), this);
        } else if (model.type == 2) {
            return new TXRichTextImageItem(getContext(), mLinearLayout, new TXRichTextLocalModel(model), this);
        } else if (model.type == 3) {
            return new TXRichTextVoiceItem(getContext(), mLinearLayout, new TXRichTextLocalModel(model), this);
        } else if (model.type == 4) {
            return new TXRichTextVideoItem(getContext(), mLinearLayout, new TXRichTextLocalModel(model), this);
        } else {
            return new TXRichTextUnsupportItem(getContext(), mLinearLayout, new TXRichTextLocalModel(model), this);
        }
    }

    /**
     * Used only for the empty-content case, wrapping a plain string instead of a parsed model.
     */
    private TXRichTextTextItem createTextItem(String text) {
        return new TXRichTextTextItem(getContext(), mLinearLayout, new TXRichTextLocalModel(text), this);
    }

    /**
     * Inserts at an explicit position; setContent passes consecutive indexes, so this matches
     * appending.
     */
    private void addItem(TXRichTextBaseItem item, int index) {
        mLinearLayout.addView(item.getView(), index);
    }

    /**
     * The audio player is a process-wide instance, so detaching any rich text view releases it,
     * including playback started from another view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TXAudioPlayer.getInstance().release();
    }

    public void setListener(TXRichTextViewListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the image list from the current children on every click, relying on each item
     * view's tag being its item. currentIndex is the sender's position among images only: with
     * children text, image, text, image, a click on the second image gives lists of two and index
     * 1. It is -1 if the sender's view is not among them.
     */
    @Override
    public void onPictureClick(TXRichTextBaseItem sender) {
        if (listener == null || mLinearLayout.getChildCount() <= 0) return;

        List<View> viewList = new ArrayList<>();
        List<TXMediaModel> modelList = new ArrayList<>();
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view.getTag() instanceof TXRichTextImageItem) {
                TXRichTextImageItem imageItem = (TXRichTextImageItem) view.getTag();
                viewList.add(imageItem.getView());
                modelList.add(imageItem.getData().getMediaModel());
            }
        }

        int currentIndex = viewList.indexOf(sender.getView());
        if (listener != null) {
            listener.onPictureClick(viewList, modelList, currentIndex);
        }
    }

    /**
     * Video clicks pass only the clicked item's model, with no list of the other items.
     */
    @Override
    public void onVideoClick(TXRichTextLocalModel model) {
        if (listener != null) {
            listener.onVideoClick(model);
        }
    }
}
