/*
 * Shows a paged list of activity items inside the activity picker and passes the tapped item to a
 * listener set from outside. Refresh resets the page counter to 1, and load-more reuses the
 * counter. Both then call loadActivity, which asks the type data service for that page and tags
 * the request with the page number. Page 1 replaces the list's data and later pages append. The
 * counter only moves forward when a response succeeds.
 */
package com.baijiahulian.tianxiao.ui.netschool;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXDataServiceManager;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.service.TXTypeDataService;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import com.baijiahulian.vellelor.ui.netschool.cells.TXTypeActivityItemCell;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;

public class TXActivityListFragment extends TXBaseListFragmentV2<TXTypeActivityModel.Activity> {

    /**
     * Null until initData runs, and loadActivity calls through it, so no load should start before
     * initData.
     */
    private TXTypeDataService typeService;

    /**
     * Next page to request, starting at 1. After a refresh it is 1, a successful page-1 response
     * sets it to 2, and the next load-more then asks for page 2.
     */
    private int mPageNum = 1;
    private int pageSize = 20;

    private TXOnItemClickListener<TXTypeActivityModel.Activity> mOnItemClickListener;

    public TXActivityListFragment() {
    }

    /**
     * Copies campus id and name into the base class fields; TXTypeLinkWindow calls this right
     * after finding the fragment and before showing its menu.
     */
    public void setTxContext(TXContext txContext) {
        mCampusId = txContext.getCampusId();
        mCampusName = txContext.getCampusName();
    }

    @Override
    public void initData() {
        super.initData();
        typeService = TXDataServiceManager.get(this).getTypeDataService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tx_fragment_type_common_list;
    }

    @Override
    public int getListViewId() {
        return R.id.tx_type_common_list;
    }

    @Override
    public void onLoadMore(TXTypeActivityModel.Activity bottomData) {
        loadActivity();
    }

    @Override
    public void onRefresh() {
        // Resetting before the load means a load-more response that arrives late for page 2 or
        // higher no longer matches and is dropped.
        mPageNum = 1;
        loadActivity();
    }

    @Override
    public TXBaseListCellV2<TXTypeActivityModel.Activity> onCreateCell(int position) {
        return new TXTypeActivityItemCell(getContext());
    }

    @Override
    public void onItemClick(TXTypeActivityModel.Activity obj, View cell) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(obj, cell);
        }
    }

    public void setOnItemClickListener(TXOnItemClickListener<TXTypeActivityModel.Activity> listener) {
        this.mOnItemClickListener = listener;
    }

    private void loadActivity() {
        // The final argument hands mPageNum back as the callback's context object, which is how
        // onDataBack learns which page it is answering.
        typeService.getActivityList(this, mPageNum, pageSize, new TXBaseDataService.TXDataServiceObjectListener<TXTypeActivityModel>() {
            @Override
            public void onDataBack(TXServiceResultModel resultModel, TXTypeActivityModel data, Object context) {
                // Returns early once the fragment is no longer active, so a late response does not
                // touch the list.
                if (!isActive()) return;
                int page = (int) context;
                // Responses for a page other than the one currently expected are dropped.
                if (page != mPageNum) return;
                if (resultModel.code == 0L) {
                    if (page == 1)
                        mListView.setAllData(data.list);
                    else
                        mListView.appendData(data.list);

                    // Set from the page that was answered rather than incremented, so a successful
                    // page 3 makes the next request page 4.
                    mPageNum = page + 1;
                } else {
                    // The counter is left unchanged on failure, so retrying asks for the same
                    // page; page 1 errors are shown as refresh errors and later pages as load-more
                    // errors.
                    if (page == 1) {
                        mListView.showRefreshError(getContext(), resultModel.code, resultModel.message);
                    } else {
                        mListView.showLoadMoreError(getContext(), resultModel.code, resultModel.message);
                    }
                }
            }
        }, mPageNum);
    }
}
