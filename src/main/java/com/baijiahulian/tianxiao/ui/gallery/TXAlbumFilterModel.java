/*
 * Filter entry for one album in the drop-down menu, titled as name(count), e.g. Album(12), while
 * the tab shows the bare name.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterDataModel;

import java.util.Locale;

public class TXAlbumFilterModel extends TXFilterDataModel {
    public String bucketId;
    public String title;
    public String path;
    public int count = -1;
    @Override
    public String getTitle() {
        return String.format(Locale.CHINESE, "%s(%d)", title, count);
    }

    @Override
    public int getType() {
        return android.R.attr.id;
    }

    /**
     * The bucket id read as a number; empty, null or non-numeric ids, such as the default entries'
     * empty id, give 0.
     */
    @Override
    public long getId() {
        try {
            return Long.parseLong(bucketId);
        }catch (NumberFormatException e){
            return 0;
        }
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
