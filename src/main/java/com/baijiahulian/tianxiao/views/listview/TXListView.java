package com.baijiahulian.tianxiao.views.listview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.views.listview.TXVerticalDividerItemDecoration;
import com.baijiahulian.vellelor.views.listview.base.TXBaseViewHolder;
import com.baijiahulian.vellelor.views.listview.base.TXPTRAndLMBase;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView list with pull to refresh and load more.
 * <p>
 * Rows: the header (when txLayoutHeader is set), then either the data rows followed by the
 * load-more footer, or, while there is no data, one state row (loading, empty or error) as tall
 * as the visible list. The list starts in the loading state. The footer is shown when load more
 * is enabled and a load-more listener is set; once it comes into view the listener is asked for
 * the next page. An empty {@link #appendData} ends loading more.
 * <p>
 * Callers' view types must stay clear of the list's own types (large negative numbers).
 */
public class TXListView<T> extends TXPTRAndLMBase<T> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOADING = Integer.MIN_VALUE + 2;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 3;
    private static final int TYPE_ERROR = Integer.MIN_VALUE + 4;
    private static final int TYPE_ERROR_NO_NETWORK = Integer.MIN_VALUE + 5;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 6;
    private static final int TYPE_LOAD_MORE_COMPLETE = Integer.MIN_VALUE + 7;

    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;

    private static final int FOOTER_MORE = 0;
    private static final int FOOTER_COMPLETE = 1;
    private static final int FOOTER_ERROR = 2;

    // the error code of "no network connection"
    private static final long CODE_NO_NETWORK = 1012020010L;

    // No field has an initializer: initView runs inside the super constructor and sets them, and
    // an initializer would run afterwards and overwrite them.
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    private List<T> mData;
    private int mState;
    private long mErrorCode;
    private String mErrorMessage;
    private int mFooterState;
    // true from asking the listener for a page until that page (or its error) arrives
    private boolean mLoadingMore;
    // the state row on screen (loading, empty or error), resized by setLayoutHeight
    private View mStateView;

    public TXListView(Context context) {
        super(context);
    }

    public TXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        mData = new ArrayList<>();
        mState = STATE_LOADING;
        mFooterState = FOOTER_MORE;

        mRecyclerView = new RecyclerView(context);
        // The tx padding attributes pad the list inside the refresh layout.
        mRecyclerView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        mRecyclerView.setClipToPadding(getClipToPadding());
        mRecyclerView.setOverScrollMode(getOverScroll());
        mRecyclerView.setVerticalScrollBarEnabled(isEnabledVerticalScrollBar());
        mAdapter = new ListAdapter();
        mRecyclerView.setLayoutManager(createLayoutManager(context));
        if (isShowVerticalDivider()) {
            mRecyclerView.addItemDecoration(new TXVerticalDividerItemDecoration(getVerticalDividerColor(),
                    getVerticalDividerSize(), getVerticalDividerMarginLeft(), getVerticalDividerMarginRight(),
                    isEnabledLoadMore()));
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(dy);
                }
            }
        });

        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.setColorSchemeColors(getLoadingColor());
        mRefreshLayout.setEnabled(isEnabledPullToRefresh());
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingMore = false;
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (getLayoutType() == LAYOUT_TYPE_GRID && getGridSpanCount() > 1) {
            final GridLayoutManager manager = new GridLayoutManager(context, getGridSpanCount());
            // Header, footer and state rows take the whole width.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return dataIndex(position) >= 0 ? 1 : manager.getSpanCount();
                }
            });
            return manager;
        }
        return new LinearLayoutManager(context);
    }

    // ---- data ----

    @Override
    public void setAllData(List<T> list) {
        // Copied first: the caller may pass the list that getAllData returned.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        mData.clear();
        mData.addAll(copy);
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        mFooterState = FOOTER_MORE;
        if (mData.isEmpty()) {
            mState = STATE_EMPTY;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<T> list) {
        mLoadingMore = false;
        if (list == null || list.isEmpty()) {
            // nothing more to load
            mFooterState = FOOTER_COMPLETE;
            if (mData.isEmpty()) {
                mState = STATE_EMPTY;
            }
        } else {
            mData.addAll(new ArrayList<>(list));
            mFooterState = FOOTER_MORE;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertDataToFront(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mData.addAll(0, new ArrayList<>(list));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An index outside the data is moved to the nearest end.
     */
    @Override
    public void insertData(T data, int index) {
        int at = Math.max(0, Math.min(index, mData.size()));
        mData.add(at, data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(T data) {
        replaceData(data, data);
    }

    @Override
    public void replaceData(T oldData, T newData) {
        int index = mData.indexOf(oldData);
        if (index < 0) {
            return;
        }
        mData.set(index, newData);
        mAdapter.notifyItemChanged(index + headerCount());
    }

    @Override
    public void removeData(T data) {
        int index = mData.indexOf(data);
        if (index < 0) {
            return;
        }
        mData.remove(index);
        if (mData.isEmpty()) {
            mState = STATE_EMPTY;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<T> getAllData() {
        return mData;
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    // ---- refresh and load more ----

    /**
     * Starts a refresh as if the list were pulled: an empty list shows the loading view, a
     * filled one the refresh spinner (when pull to refresh is enabled).
     */
    @Override
    public void refresh() {
        mLoadingMore = false;
        if (mData.isEmpty()) {
            mState = STATE_LOADING;
            mAdapter.notifyDataSetChanged();
        } else if (isEnabledPullToRefresh()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Without data the error view takes the list (tapping it refreshes); with data the rows stay
     * and a tip shows the error.
     */
    @Override
    public void showRefreshError(Context context, long errorNo, String strMsg) {
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        if (mData.isEmpty()) {
            mState = STATE_ERROR;
            mErrorCode = errorNo;
            mErrorMessage = strMsg;
            mAdapter.notifyDataSetChanged();
        } else {
            showErrorTip(context, errorNo, strMsg);
        }
    }

    /**
     * The footer turns into a "tap to retry" row.
     */
    @Override
    public void showLoadMoreError(Context context, long errorNo, String strMsg) {
        mLoadingMore = false;
        mFooterState = FOOTER_ERROR;
        mAdapter.notifyDataSetChanged();
        showErrorTip(context, errorNo, strMsg);
    }

    @Override
    public void setPullToRefreshEnabled(boolean enable) {
        super.setPullToRefreshEnabled(enable);
        mRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        super.setLoadMoreEnabled(enable);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnLoadMoreListener(TXOnLoadMoreListener<T> listener) {
        super.setOnLoadMoreListener(listener);
        // the footer is only shown while someone loads more
        mAdapter.notifyDataSetChanged();
    }

    private boolean isFooterShown() {
        return !mData.isEmpty() && isEnabledLoadMore() && mLoadMoreListener != null;
    }

    private void startLoadMore() {
        if (mLoadingMore || !isFooterShown() || mFooterState == FOOTER_COMPLETE || mRefreshLayout.isRefreshing()) {
            return;
        }
        mLoadingMore = true;
        if (mFooterState == FOOTER_ERROR) {
            mFooterState = FOOTER_MORE;
            mAdapter.notifyDataSetChanged();
        }
        mLoadMoreListener.onLoadMore(mData.get(mData.size() - 1));
    }

    private void showErrorTip(Context context, long errorNo, String strMsg) {
        if (context == null) {
            return;
        }
        String text = isMessageForUser(errorNo, strMsg) ? strMsg
                : context.getString(R.string.tx_network_request_error_client_default_tip);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static boolean isMessageForUser(long errorNo, String strMsg) {
        return !TextUtils.isEmpty(strMsg) && TXServiceResultModel.resultWithCode(errorNo, strMsg).isExposedToUser();
    }

    // ---- layout and scrolling ----

    /**
     * Sets the bottom padding of the list, e.g. to keep the last rows clear of a bar over them.
     */
    public void setPaddingBottom(int bottom) {
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(),
                mRecyclerView.getPaddingRight(), bottom);
    }

    /**
     * Fits the state row (loading, empty or error) to the part of the list that is on screen:
     * from the list's top to the screen bottom, at most the list's own height. Called again when
     * the list moves, e.g. under a collapsing bar.
     */
    public void setLayoutHeight() {
        if (mStateView != null && mStateView.getParent() == mRecyclerView) {
            fitStateView(mStateView);
        }
    }

    private void fitStateView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        int height;
        ViewGroup.LayoutParams own = getLayoutParams();
        if (own != null && own.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // a list that wraps its rows keeps the state view at its own height
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mRecyclerView.getHeight() <= 0) {
            // not laid out yet: fill the list, refined on the next size change
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int[] location = new int[2];
            getLocationInWindow(location);
            int padding = mRecyclerView.getPaddingTop() + mRecyclerView.getPaddingBottom();
            height = getResources().getDisplayMetrics().heightPixels - location[1] - padding;
            int inner = mRecyclerView.getHeight() - padding;
            if (height > inner || height <= 0) {
                height = inner;
            }
        }
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutHeight();
            }
        });
    }

    @Override
    public int findFirstVisibleItemPosition() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public int findLastCompletelyVisibleItemPosition() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    /**
     * position is an index of the data.
     */
    @Override
    @Deprecated
    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position + headerCount());
    }

    /**
     * Puts the row of data at the top, without animation. Nothing happens for data not in the list.
     */
    @Override
    public void scrollToData(T data) {
        int index = mData.indexOf(data);
        if (index < 0) {
            return;
        }
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index + headerCount(), 0);
    }

    @Override
    public void smoothScrollToData(T data) {
        int index = mData.indexOf(data);
        if (index < 0) {
            return;
        }
        mRecyclerView.smoothScrollToPosition(index + headerCount());
    }

    @Override
    public void smoothScrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    // ---- rows ----

    private int headerCount() {
        return getHeaderLayoutId() != 0 ? 1 : 0;
    }

    /**
     * The data index of an adapter position, or -1 for the header, footer and state rows.
     */
    private int dataIndex(int position) {
        int index = position - headerCount();
        return index >= 0 && index < mData.size() ? index : -1;
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private void bindEmptyView(View view) {
        TextView tvMsg = (TextView) view.findViewById(R.id.tx_ids_list_empty_msg);
        if (tvMsg != null) {
            if (getEmptyMsg() != null) {
                tvMsg.setText(getEmptyMsg());
            } else {
                tvMsg.setText(R.string.tx_content_none);
            }
        }
        if (mOnCreateEmptyViewListener != null) {
            mOnCreateEmptyViewListener.onCreateEmptyView(view);
        }
    }

    private void bindErrorView(View view) {
        TextView tvMsg = (TextView) view.findViewById(R.id.tx_ids_list_error_msg);
        if (tvMsg != null) {
            if (isMessageForUser(mErrorCode, mErrorMessage)) {
                tvMsg.setText(mErrorMessage);
            } else if (getErrorMsg() != null) {
                tvMsg.setText(getErrorMsg());
            } else {
                tvMsg.setText(R.string.tx_load_error_fail);
            }
        }
        // set before the listener, which may put its own click on the view
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        if (mOnCreateErrorViewListener != null) {
            mOnCreateErrorViewListener.onCreateErrorView(view, mErrorCode, mErrorMessage);
        }
    }

    private void bindLoadMoreView(View view) {
        View progress = view.findViewById(R.id.tx_ids_list_load_more_progress);
        TextView tvMsg = (TextView) view.findViewById(R.id.tx_ids_list_load_more_msg);
        if (mFooterState == FOOTER_ERROR) {
            if (progress != null) {
                progress.setVisibility(GONE);
            }
            if (tvMsg != null) {
                tvMsg.setText(R.string.tx_load_error_fail);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            if (progress != null) {
                progress.setVisibility(VISIBLE);
            }
            if (tvMsg != null) {
                tvMsg.setText(R.string.tx_data_loading);
            }
            view.setOnClickListener(null);
            view.setClickable(false);
            if (!mLoadingMore) {
                // The footer came into view: ask for the next page once this layout pass is done,
                // since the answer may change the data.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startLoadMore();
                    }
                });
            }
        }
    }

    private static class CellHolder<D> extends TXBaseViewHolder {
        final TXBaseListCellV2<D> cell;

        CellHolder(View view, TXBaseListCellV2<D> cell) {
            super(view);
            this.cell = cell;
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<TXBaseViewHolder> {

        @Override
        public int getItemCount() {
            if (mData.isEmpty()) {
                return headerCount() + 1;
            }
            return headerCount() + mData.size() + (isFooterShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (mData.isEmpty()) {
                if (mState == STATE_LOADING) {
                    return TYPE_LOADING;
                }
                if (mState == STATE_ERROR) {
                    return mErrorCode == CODE_NO_NETWORK ? TYPE_ERROR_NO_NETWORK : TYPE_ERROR;
                }
                return TYPE_EMPTY;
            }
            int index = dataIndex(position);
            if (index < 0) {
                return mFooterState == FOOTER_COMPLETE ? TYPE_LOAD_MORE_COMPLETE : TYPE_LOAD_MORE;
            }
            return mItemViewTypeListener != null ? mItemViewTypeListener.getItemViewType(mData.get(index)) : 0;
        }

        @NonNull
        @Override
        public TXBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    return new TXBaseViewHolder(inflate(getHeaderLayoutId(), parent));
                case TYPE_LOADING:
                    return new TXBaseViewHolder(inflate(getLoadingLayoutId(), parent));
                case TYPE_EMPTY:
                    return new TXBaseViewHolder(inflate(getEmptyLayoutId(), parent));
                case TYPE_ERROR:
                    return new TXBaseViewHolder(inflate(getErrorLayoutId(), parent));
                case TYPE_ERROR_NO_NETWORK:
                    return new TXBaseViewHolder(inflate(getErrorNoNetworkLayoutId(), parent));
                case TYPE_LOAD_MORE:
                    return new TXBaseViewHolder(inflate(getLoadingMoreLayoutId(), parent));
                case TYPE_LOAD_MORE_COMPLETE:
                    return new TXBaseViewHolder(inflate(getLoadMoreCompleteLayoutId(), parent));
                default:
                    return createCellHolder(parent, viewType);
            }
        }

        private TXBaseViewHolder createCellHolder(ViewGroup parent, int viewType) {
            if (mOnCreateCellListener == null) {
                throw new IllegalStateException("TXListView has data but no TXOnCreateCellListener");
            }
            TXBaseListCellV2<T> cell = mOnCreateCellListener.onCreateCell(viewType);
            View itemView = inflate(cell.getCellLayoutId(), parent);
            cell.initCellViews(itemView);
            final CellHolder<T> holder = new CellHolder<>(itemView, cell);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = dataIndex(holder.getAdapterPosition());
                    if (index >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mData.get(index), v);
                    }
                }
            });
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = dataIndex(holder.getAdapterPosition());
                    return index >= 0 && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(mData.get(index), v);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull TXBaseViewHolder holder, int position) {
            View view = holder.itemView;
            switch (holder.getItemViewType()) {
                case TYPE_HEADER:
                    if (mOnCreateHeaderViewListener != null) {
                        mOnCreateHeaderViewListener.onCreateHeaderView(view);
                    }
                    return;
                case TYPE_LOADING:
                    mStateView = view;
                    fitStateView(view);
                    return;
                case TYPE_EMPTY:
                    mStateView = view;
                    fitStateView(view);
                    bindEmptyView(view);
                    return;
                case TYPE_ERROR:
                case TYPE_ERROR_NO_NETWORK:
                    mStateView = view;
                    fitStateView(view);
                    bindErrorView(view);
                    return;
                case TYPE_LOAD_MORE:
                    bindLoadMoreView(view);
                    return;
                case TYPE_LOAD_MORE_COMPLETE:
                    if (mOnCreateLoadMoreCompleteListener != null) {
                        mOnCreateLoadMoreCompleteListener.onCreateLoadMoreCompleteView(view);
                    }
                    return;
                default:
                    int index = dataIndex(position);
                    if (index >= 0) {
                        // The flag tells the cell it shows the first row.
                        ((CellHolder<T>) holder).cell.setData(mData.get(index), index == 0);
                    }
            }
        }
    }
}
