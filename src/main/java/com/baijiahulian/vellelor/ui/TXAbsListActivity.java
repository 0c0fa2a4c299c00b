package com.baijiahulian.vellelor.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.MySectionIndexer;
import com.baijiahulian.tianxiao.ui.ITXListDataController;
import com.baijiahulian.vellelor.base.R;

/**
 * 列表 Activity 基类：布局中 getListViewId() 的列表配上错误视图，创建后即刷新一次
 * <p>
 * The list and its error view share one frame put where the list stood; the error view, kept in
 * mListErrorView, is filled by the subclass before mRecyclerListView.showErrorView().
 */
public abstract class TXAbsListActivity extends TXBaseActivity implements ITXListDataController {

    /**
     * Null when the layout has no list with getListViewId(); then no refresh is made either.
     */
    protected RecyclerListView mRecyclerListView;
    protected View mListErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsListView listView = (AbsListView) findViewById(getListViewId());
        if (listView == null) {
            return;
        }
        listView.setLayoutManager(getLayoutManager());
        mRecyclerListView = new RecyclerListView(listView);
        mListErrorView = mRecyclerListView.getErrorView();
        onRefresh();
    }

    @Override
    public AbsListView getListView() {
        return mRecyclerListView == null ? null : mRecyclerListView.getListView();
    }

    /**
     * 列表 view 的 id
     */
    protected abstract int getListViewId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 分组列表的索引，没有分组时为 null
     */
    protected abstract MySectionIndexer getIndexer();

    /**
     * 刷新列表
     */
    public abstract void onRefresh();

    /**
     * A list with an error view in its place: one of the two shows at a time.
     */
    public static class RecyclerListView {
        private final AbsListView mListView;
        private final View mErrorView;

        RecyclerListView(AbsListView listView) {
            mListView = listView;
            // The frame takes the list's place and layout params, so weights and margins still
            // apply.
            ViewGroup parent = (ViewGroup) listView.getParent();
            FrameLayout frame = new FrameLayout(listView.getContext());
            if (parent != null) {
                int index = parent.indexOfChild(listView);
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(frame, index, params);
            }
            frame.addView(listView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mErrorView = LayoutInflater.from(listView.getContext())
                    .inflate(R.layout.tx_layout_listview_error, frame, false);
            mErrorView.setVisibility(View.GONE);
            frame.addView(mErrorView);
        }

        public AbsListView getListView() {
            return mListView;
        }

        View getErrorView() {
            return mErrorView;
        }

        /**
         * Hides the list and shows the error view.
         */
        public void showErrorView() {
            mListView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
