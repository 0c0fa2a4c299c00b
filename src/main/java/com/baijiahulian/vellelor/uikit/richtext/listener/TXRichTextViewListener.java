/*
 * Preview callbacks: a picture tap gets the lists of image views and media models plus an index,
 * and a video tap gets the block's model.
 */
package com.baijiahulian.vellelor.uikit.richtext.listener;

import android.view.View;

import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;

import java.util.List;

/**
 * 图文混排 view 预览回调接口
 */

public interface TXRichTextViewListener {
    void onPictureClick(List<View> imageViewList, List<TXMediaModel> mediaModelList, int index);

    void onVideoClick(TXRichTextLocalModel model);
}
