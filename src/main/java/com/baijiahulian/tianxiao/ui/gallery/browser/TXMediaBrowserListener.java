/*
 * Contract for opening a media browser from thumbnail views with matching media, either as a list
 * with a start index or as a single item.
 */
package com.baijiahulian.tianxiao.ui.gallery.browser;

import android.view.View;

import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.ArrayList;
import java.util.List;

public interface TXMediaBrowserListener {
    void browseMedias(List<View> views, ArrayList<TXMediaModel> medias, int startPosition);

    void browseMedia(View view, TXMediaModel model);
}
