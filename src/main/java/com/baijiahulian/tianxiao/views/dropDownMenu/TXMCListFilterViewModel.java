/*
 * Shows a list of filter options in a drop-down menu and lets the user tick any number of them.
 * getContentView wires the list so that this class creates cells, picks their view types, and
 * receives clicks, paging and refresh. Selection lives in mSelectedItems: each row's view type
 * comes from membership in it, and a click toggles membership and rebinds that row, so the tick
 * follows. Load-more and refresh go to the listeners held by the base class, and any earlier
 * load-more request is cancelled first.
 */
package com.baijiahulian.tianxiao.views.dropDownMenu;

import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.utils.TXTextUtils;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选过滤VM
 */
public abstract class TXMCListFilterViewModel extends TXBaseFilterViewModel<TXFilterDataModel> implements TXOnCreateCellListener, TXOnGetItemViewTypeListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener {
    /**
     * View type for rows whose getType() equals this value; the cell built for it matches neither
     * selection type, so its tick icon is left untouched.
     */
    private static final int ITEM_TYPE_EMPTY = -100;
    private TXListView<TXFilterDataModel> mListView;
    /**
     * Ticked items, matched with equals through contains and remove; getSelectedItem hands out
     * this same list, so callers see later toggles.
     */
    private List<TXFilterDataModel> mSelectedItems = new ArrayList<>();
    private Context mContext;

    public TXMCListFilterViewModel(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.mContext = context;
        setBottomVisible(true);
        setUpdateTitleEnabled(false);
        // mListView is dereferenced here, so getContentView must already have assigned it when
        // this runs; the 70dp padding is added below the last row.
        mListView.setPaddingBottom(DisplayUtils.dip2px(mContext, 70.0F));
    }

    @Override
    protected View getContentView(Context context, ViewGroup container) {
        // Passing false keeps the inflated layout detached; attaching it is left to the caller of
        // getContentView.
        View v = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, container, false);
        mListView = (TXListView<TXFilterDataModel>) v.findViewById(R.id.tx_filter_list_lv);
        // Registering this object for all five list callbacks routes every cell, type decision,
        // click, page and refresh through the methods below.
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return v;
    }

    @Override
    protected void resetSelectedChoice() {
        mSelectedItems.clear();
        // The data itself is unchanged; notifying makes every row recompute its view type and drop
        // its tick.
        mListView.notifyDataChanged();
    }

    @Override
    protected void initFilterData(Object selectedData) {
        // The incoming list must be a List or the cast throws; its elements are copied, so later
        // toggles do not alter the caller's list, and null leaves nothing ticked.
        mSelectedItems.clear();
        if (selectedData != null) {
            mSelectedItems.addAll((List<TXFilterDataModel>) selectedData);
        }
        // Runs after the selection is rebuilt, so rows bound afterwards see the new set.
        mListView.refresh();
    }

    @Override
    public void deleteSelectedItem(TXFilterDataModel selectedItem) {
        // Removes one matching entry; the list is not notified, so a visible row keeps its tick
        // until it is rebound.
        if (mSelectedItems.contains(selectedItem)) {
            mSelectedItems.remove(selectedItem);
        }
    }

    @Override
    public List<TXFilterDataModel> getSelectedItem() {
        return mSelectedItems;
    }

    @Override
    public void setAllData(List<TXFilterDataModel> allData) {
        mListView.setAllData(allData);
    }

    @Override
    public void appendData(List<TXFilterDataModel> appendData) {
        mListView.appendData(appendData);
    }

    @Override
    public void insertDataToFront(List<TXFilterDataModel> insertData) {
        mListView.insertDataToFront(insertData);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        // The listener is detached when disabled, so the list stops calling onLoadMore; onLoadMore
        // also checks the flag itself.
        mListView.setLoadMoreEnabled(loadMoreEnabled);
        if (loadMoreEnabled)
            mListView.setOnLoadMoreListener(this);
        else
            mListView.setOnLoadMoreListener(null);
    }

    @Override
    public void showLoadMoreError(long errorCode, String errorMessage) {
        mListView.showLoadMoreError(mContext, errorCode, errorMessage);
    }

    @Override
    public void showRefreshError(long errorCode, String errorMessage) {
        mListView.showRefreshError(mContext, errorCode, errorMessage);
    }

    @Override
    public void notifyDatasetChanged() {
        mListView.notifyDataChanged();
    }

    @Override
    public TXBaseListCellV2 onCreateCell(int viewType) {
        // The view type chosen by getItemViewType is fixed in the cell, so a cell never switches
        // between ticked and unticked; selection changes show through a different view type.
        MCListFilterCell cell = new MCListFilterCell(viewType);
        // The keyword is read at each bind through this listener, so highlighting follows the
        // current search key without rebuilding cells.
        if (isEnableSearch())
            cell.setSearchListener(new MCListFilterCell.ISearchListener() {
                @Override
                public String getSearchKeyword() {
                    return TXMCListFilterViewModel.this.getSearchKey();
                }
            });
        return cell;
    }

    @Override
    public void onLoadMore(TXFilterDataModel lastItem) {
        if (!isLoadMoreEnabled())
            return;
        if (mLoadMoreListener != null) {
            // Any request still in flight is cancelled first, so only the newest request's handle
            // is kept in mLoadRequest.
            if (mLoadRequest != null) {
                mLoadRequest.cancel();
                mLoadRequest = null;
            }
            mLoadRequest = mLoadMoreListener.onDoLoadMore(lastItem);
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.doRefresh();
        }
    }

    @Override
    public int getItemViewType(TXFilterDataModel item) {
        // A null item is drawn as unticked rather than failing.
        if (item == null)
            return MCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        // Example: an item with getType() of -100 gets type -100 even if it is in mSelectedItems,
        // because this check comes first.
        if (item.getType() == ITEM_TYPE_EMPTY)
            return ITEM_TYPE_EMPTY;
        else if (mSelectedItems == null) {
            return MCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        }
        else if (mSelectedItems.contains(item)) {
            return MCListFilterCell.ITEM_TYPE_SELECTED;
        } else {
            return MCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        }
    }

    @Override
    public void onItemClick(TXFilterDataModel item, View view) {
        if (item == null)
            return;
        // Toggle: a click on a ticked item unticks it, and a click on an unticked item ticks it.
        if (mSelectedItems.contains(item)) {
            mSelectedItems.remove(item);
        } else {
            mSelectedItems.add(item);
        }
        // Replacing the item with itself makes the list rebind that one row, which asks
        // getItemViewType again and so picks the new tick state.
        mListView.replaceData(item, item);
    }

    /**
     * Row view for the multi-choice list: a title, highlighted with the search key when one is
     * set, and a tick icon picked from the fixed type.
     */
    static class MCListFilterCell implements TXBaseListCellV2<TXFilterDataModel> {
        public static int ITEM_TYPE_NOT_SELECTED = 1;
        public static int ITEM_TYPE_SELECTED = 2;
        private int mType;
        private TextView mTvTitle;
        private ImageView mIvChoose;
        private String mSearchKey;
        private ISearchListener mListener;

        public MCListFilterCell(int type) {
            this.mType = type;
        }

        public void setSearchListener(ISearchListener listener) {
            this.mListener = listener;
        }

        @Override
        public void setData(TXFilterDataModel data, boolean showDivider) {
            // A null item returns early, leaving whatever the reused views showed before.
            if (data == null)
                return;
            if (mListener != null)
                mSearchKey = mListener.getSearchKeyword();
            // Without a search listener mSearchKey stays null, so the title is set as plain text.
            if (!TextUtils.isEmpty(mSearchKey)) {
                TXTextUtils.highlightText(mTvTitle, data.getTitle(), mSearchKey);
            } else {
                mTvTitle.setText(data.getTitle());
            }
            // Types other than the two selection constants, such as the empty type, set no icon.
            if (mType == ITEM_TYPE_SELECTED) {
                mIvChoose.setBackgroundResource(R.drawable.tx_ic_item_choose_yes);
            } else if (mType == ITEM_TYPE_NOT_SELECTED) {
                mIvChoose.setBackgroundResource(R.drawable.tx_ic_filter_choose_no_u2);
            }
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_filter_multi_choice;
        }

        @Override
        public void initCellViews(View rootView) {
            mTvTitle = (TextView) rootView.findViewById(R.id.tx_filter_multi_list_title_tv);
            mIvChoose = (ImageView) rootView.findViewById(R.id.tx_filter_multi_list_checked_iv);
        }

        public interface ISearchListener {
            String getSearchKeyword();
        }
    }
}
