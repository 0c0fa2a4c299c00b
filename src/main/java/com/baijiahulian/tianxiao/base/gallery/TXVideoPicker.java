/*
 * Holds the Intent extra keys for picking a video and reads the picked video back from a result
 * Intent.
 */
package com.baijiahulian.tianxiao.base.gallery;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;

/**
 * video 相关源
 */
public class TXVideoPicker {
    public static final String INTENT_START_TIME = "TXVideoPicker.intent.start.time";
    public static final String INTENT_END_TIME = "TXVideoPicker.intent.end.time";
    public static final String INTENT_VIDEO_PATH = "TXVideoPicker.intent.video.path";
    public static final String INTENT_WATERMARK = "TXVideoPicker.intent.watermark";
    public static final String INTENT_DURATION = "TXVideoPicker.intent.duration";
    public static final String INTENT_RESULT = "TXVideoPicker.intent.result";

    /**
     * Returns null for a null Intent, and also when the Intent holds no TXVideoModel under
     * INTENT_RESULT.
     */
    @Nullable
    public static TXVideoModel getResult(Intent intent) {
        if(intent == null){
            return null;
        }
        return intent.getParcelableExtra(INTENT_RESULT);
    }
}
