/*
 * Item callbacks: the picture block passes itself when tapped, while the video block passes its
 * model.
 */
package com.baijiahulian.vellelor.uikit.richtext.listener;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextBaseItem;

/**
 * 图文混排 item 回调接口
 */

public interface TXRichTextItemListener {
    void onPictureClick(TXRichTextBaseItem item);
    void onVideoClick(TXRichTextLocalModel model);
}
