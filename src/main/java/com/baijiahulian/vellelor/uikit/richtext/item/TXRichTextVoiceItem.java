/*
 * Puts an audio view and the caption from the shared base into one item. initViews finds the audio
 * view after the base has found the caption view. Apart from the caption, all display is left to
 * the audio view.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.tianxiao.views.audio.TXAudioView;

/**
 * 录音view
 */
public class TXRichTextVoiceItem extends TXRichTextWidgetBaseItem {
    private TXAudioView mAvVoice;

    public TXRichTextVoiceItem(Context context, ViewGroup parent, TXRichTextLocalModel model, TXRichTextItemListener listener) {
        super(context, parent, model, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_voice;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.tv_description;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mAvVoice = view.findViewById(R.id.av_voice);
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
        // Passes value, filePath and seconds unchanged to the audio view; unlike the picture and
        // video items, this class makes no choice between value and filePath.
        mAvVoice.initWithSoundUrl(model.value, model.filePath, model.seconds);
    }
}
