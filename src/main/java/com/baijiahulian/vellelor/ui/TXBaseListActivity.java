/*
 * Configures the list screen of TXAbsListActivity with a fixed layout, a vertical
 * LinearLayoutManager and no section indexer. On error it fills the list's error view through
 * TXErrorUtils, passing a click listener that reloads through onRefresh. It then switches the list
 * into its error state. The empty-view and progress-view hooks are left empty for subclasses to
 * override.
 */
package com.baijiahulian.vellelor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.common.listview.MySectionIndexer;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.vellelor.utils.TXErrorUtils;

public abstract class TXBaseListActivity extends TXAbsListActivity {

    /**
     * Tapping the error view reloads the list through the subclass's onRefresh.
     */
    private View.OnClickListener noNetworkErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_layout_listview);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_layout_listview_lv;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected MySectionIndexer getIndexer() {
        return null;
    }

    @Override
    public void showErrorView(TXErrorModel errorModel) {
        // The error view is filled with the model's content before the list switches to it, so it
        // is populated when first shown.
        TXErrorUtils.showErrorView(this, mListErrorView, errorModel, noNetworkErrorClickListener);
        mRecyclerListView.showErrorView();
    }

    @Override
    public void willShowEmptyView(View emptyView) {

    }

    @Override
    public void willShowProgressView(View progressView) {

    }
}
