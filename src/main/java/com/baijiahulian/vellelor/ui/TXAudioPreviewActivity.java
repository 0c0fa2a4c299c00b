/*
 * Plays an audio clip on a full screen. launch packs a title, a URL, an optional local file path
 * and a seconds count into the intent. onCreate reads them back, sets the title and hands the URL,
 * path and seconds to the binding's audio view. Playback is paused in onPause, and the view is
 * released in onDestroy before the superclass teardown.
 */
package com.baijiahulian.vellelor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityAudioPreviewBinding;
import com.baijiahulian.tianxiao.utils.TXContextUtil;

import android.databinding.DataBindingUtil;

public class TXAudioPreviewActivity extends TXBaseActivity {
    private TxActivityAudioPreviewBinding mBinding;

    private static final String INTENT_IN_STRING_FILEPATH = "intent.in.string.filepath";
    private static final String INTENT_IN_INT_SECOND = "intent.in.int.second";

    public static void launch(TXContext context, String name, String url, String filePath, int second) {
        Intent intent = new Intent(context.getAndroidContext(), TXAudioPreviewActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        // "intent.url" and "intent.name" are literal keys repeated in onCreate, so the keys here
        // and there must stay matched.
        intent.putExtra("intent.url", url);
        intent.putExtra("intent.name", name);
        intent.putExtra(INTENT_IN_STRING_FILEPATH, filePath);
        intent.putExtra(INTENT_IN_INT_SECOND, second);
        context.getAndroidContext().startActivity(intent);
    }

    /**
     * Leaves out the file path extra, so onCreate reads null for filePath.
     */
    public static void launch(TXContext context, String name, String url, int second) {
        Intent intent = new Intent(context.getAndroidContext(), TXAudioPreviewActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra("intent.url", url);
        intent.putExtra("intent.name", name);
        intent.putExtra(INTENT_IN_INT_SECOND, second);
        context.getAndroidContext().startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        mBinding = (TxActivityAudioPreviewBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_audio_preview);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("intent.name");
        final String url = getIntent().getStringExtra("intent.url");
        String filePath = getIntent().getStringExtra(INTENT_IN_STRING_FILEPATH);
        // A missing or empty URL finishes the activity before the title, close button or audio
        // view are set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Defaults to 0 when no seconds extra was put in the intent.
        int second = getIntent().getIntExtra(INTENT_IN_INT_SECOND, 0);
        mBinding.tvAudioTitle.setText(TextUtils.isEmpty(name) ? "" : name);
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.txAudioView.initWithSoundUrl(url, filePath, second);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.txAudioView.pause();
    }

    @Override
    public void onDestroy() {
        // The audio view is released before the base class tears the activity down.
        mBinding.txAudioView.release();
        super.onDestroy();
    }

}
