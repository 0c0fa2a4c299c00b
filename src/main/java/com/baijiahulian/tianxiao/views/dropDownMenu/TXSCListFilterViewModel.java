/*
 * Shows a list of filter options in a drop-down menu where one click picks an option and closes
 * the menu. getContentView wires the list so that this class builds cells, chooses view types and
 * receives clicks, paging and refresh. The choice lives in mSelectedItem; a row is drawn as chosen
 * when its id matches it, and a click stores the new choice, updates the tab title and notifies
 * the item click listener. Load-more and refresh go to the listeners in the base class, and any
 * earlier load-more request is cancelled first.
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

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.utils.TXTextUtils;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;

import java.util.List;

/**
 * 单选过滤VM
 */
public abstract class TXSCListFilterViewModel extends TXBaseFilterViewModel<TXFilterDataModel> implements TXOnCreateCellListener, TXOnGetItemViewTypeListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener<TXFilterDataModel>, com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener {
    private TXListView<TXFilterDataModel> mListView;
    /**
     * The single chosen item, or null; rows compare with it through getId() rather than equals.
     */
    private TXFilterDataModel mSelectedItem;
    private Context mContext;
    private TXOnItemClickListener<TXFilterDataModel> mItemClickListener;

    public TXSCListFilterViewModel(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.mContext = context;
        // A click commits the choice in onItemClick, and the tab title is rewritten with the
        // chosen item's tab title, unlike the multi-choice variant.
        setBottomVisible(false);
        setUpdateTitleEnabled(true);
    }

    @Override
    protected View getContentView(Context context, ViewGroup container) {
        View v = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, container, false);
        mListView = (TXListView<TXFilterDataModel>) v.findViewById(R.id.tx_filter_list_lv);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return v;
    }

    @Override
    protected void resetSelectedChoice() {
        // Only the field is cleared; rows keep their marks until the list rebinds.
        mSelectedItem = null;
    }

    @Override
    protected void initFilterData(Object selectedData) {
        // selectedData must be a TXFilterDataModel or null, otherwise the cast throws; null leaves
        // every row unmarked.
        mSelectedItem = (TXFilterDataModel) selectedData;
        mListView.refresh();
    }

    /**
     * 设置item点击监听
     *
     * @param clickListener 点击事件
     */
    public void setItemClickListener(TXOnItemClickListener<TXFilterDataModel> clickListener) {
        // This listener runs at the end of onItemClick, after the menu is dismissed and the choice
        // is stored.
        this.mItemClickListener = clickListener;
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
        mListView.setLoadMoreEnabled(loadMoreEnabled);
        // Detaching the listener stops the list from calling onLoadMore; onLoadMore also checks
        // the flag itself.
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
    public TXFilterDataModel getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public void deleteSelectedItem(TXFilterDataModel selectedItem) {
        // The argument is ignored: with only one choice possible, deleting any item clears it.
        mSelectedItem = null;
    }

    @Override
    public TXBaseListCellV2 onCreateCell(int viewType) {
        // The view type fixes the cell's mark for its lifetime, so marking follows from
        // getItemViewType, not from updating cells.
        SCListFilterCell cell = new SCListFilterCell(viewType);
        // The search keyword is pulled at each bind, so highlights follow the current key.
        if (isEnableSearch())
            cell.setSearchListener(new SCListFilterCell.ISearchListener() {
                @Override
                public String getSearchKeyword() {
                    return TXSCListFilterViewModel.this.getSearchKey();
                }
            });
        return cell;
    }

    @Override
    public void onLoadMore(TXFilterDataModel lastItem) {
        if (!isLoadMoreEnabled())
            return;
        if (mLoadMoreListener != null) {
            // Any pending load-more request is cancelled before a new one starts, so only the
            // newest request's handle is kept in mLoadRequest.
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
        if (item == null)
            return SCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        // With nothing chosen every row is unmarked; otherwise a row is marked when its getId()
        // equals the chosen item's by ==.
        if (mSelectedItem == null)
            return SCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        else if (item.getId() == mSelectedItem.getId()) {
            return SCListFilterCell.ITEM_TYPE_SELECTED;
        } else {
            return SCListFilterCell.ITEM_TYPE_NOT_SELECTED;
        }
    }

    @Override
    public void onItemClick(TXFilterDataModel item, View view) {
        // The menu is dismissed before the title and choice change; the list is not rebound here,
        // so marks update when it next refreshes.
        TXDropDownMenu dropDownMenu = getDropDownMenu();
        //选择后收起下拉菜单
        dropDownMenu.dismiss();
        //更新title
        if (isUpdateTitleEnabled()) {
            // The tab at this filter's position takes the item's tab title, not its list title.
            dropDownMenu.setTabText(item.getTabTitle(), getFilterTabPosiion());
        }
        // The choice is stored before the listener runs, so the listener can read it back through
        // getSelectedItem.
        this.mSelectedItem = item;
        if (mItemClickListener != null)
            mItemClickListener.onDoItemClick(item);
    }

    /**
     * Row view for the single-choice list: a title, highlighted when a search key is set, and a
     * check icon shown only on the chosen row.
     */
    public static class SCListFilterCell implements TXBaseListCellV2<TXFilterDataModel> {
        public static final int ITEM_TYPE_NOT_SELECTED = 1;
        public static final int ITEM_TYPE_SELECTED = 2;
        private int mType;
        private TextView mTvTitle;
        private ImageView mIvSelected;
        private String mSearchKey;
        private ISearchListener mListener;

        public SCListFilterCell(int type) {
            this.mType = type;
        }

        public void setSearchListener(ISearchListener listener) {
            this.mListener = listener;
        }

        @Override
        public void setData(TXFilterDataModel data, boolean showDivider) {
            // A null item returns early, keeping the reused views' previous content.
            if (data == null)
                return;
            if (mListener != null)
                mSearchKey = mListener.getSearchKeyword();
            if (!TextUtils.isEmpty(mSearchKey)) {
                TXTextUtils.highlightText(mTvTitle, data.getTitle(), mSearchKey);
            } else {
                mTvTitle.setText(data.getTitle());
            }
            // Unchosen rows hide the icon with GONE, so it takes no space, and clear its selected
            // state.
            if (mType == ITEM_TYPE_SELECTED) {
                mIvSelected.setSelected(true);
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                mIvSelected.setSelected(false);
                mIvSelected.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_filter_single_choice;
        }

        @Override
        public void initCellViews(View rootView) {
            mTvTitle = (TextView) rootView.findViewById(R.id.tx_filter_single_list_title_tv);
            mIvSelected = (ImageView) rootView.findViewById(R.id.tx_filter_single_list_selected_iv);
        }

        public interface ISearchListener {
            String getSearchKeyword();
        }
    }

}
