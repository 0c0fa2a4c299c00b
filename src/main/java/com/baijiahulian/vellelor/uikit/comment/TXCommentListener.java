/*
 * Callback for previewing images, given their views, the media list and the tapped index.
 */
package com.baijiahulian.vellelor.uikit.comment;

import android.view.View;

import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.List;

public interface TXCommentListener {
    void onImagePreview(List<View> viewList, List<TXMediaModel> dataList, int index);
}
