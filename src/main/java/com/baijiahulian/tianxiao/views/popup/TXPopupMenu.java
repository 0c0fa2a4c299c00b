/*
 * Builds a vertical list menu and shows it through TXArrowPopupWindow beside or below an anchor.
 * init stores the items and click listener, inflates the list, and wraps it as the popup's custom
 * content view with the vertical distance. show, showAtLeft and showDropDown then reuse that popup
 * with a new anchor. init must run before any show method, because mPopupWindow is created only
 * there. The nested adapter binds each item's icon, text and selected state and picks a top,
 * middle or bottom background by position.
 */
package com.baijiahulian.tianxiao.views.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.tianxiao.views.TXDivider;

import java.util.List;

public class TXPopupMenu {
    private Context mContext;
    private List<TXPopupMenuModel> mData;
    private TXPopupMenuAdapter.OnItemClickListener mListener;
    private TXArrowPopupWindow mPopupWindow;
    private View mContentView;
    private TXPopupMenuAdapter mAdapter;
    private int mYDistance = 0;

    public TXPopupMenu(@NonNull Context context) {
        this.mContext = context;
        // The default distance is negative, so the popup is pulled toward the anchor by the
        // tx_cell_space_20 dimension instead of leaving a gap.
        this.mYDistance = -mContext.getResources().getDimensionPixelSize(R.dimen.tx_cell_space_20);
    }


    /**
     * @param data list数据
     * @param listener 点击事件监听
     */
    public void init(List<TXPopupMenuModel> data, TXPopupMenuAdapter.OnItemClickListener listener) {
        mData = data;
        mListener = listener;
        initView();
    }

    public void init(List<TXPopupMenuModel> data, TXPopupMenuAdapter.OnItemClickListener listener, int yDistance) {
        // Must be set before init builds the popup, because initView reads mYDistance.
        mYDistance = yDistance;
        init(data, listener);
    }

    private void initView() {
        if (mContext == null)
            return;

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.tx_main_popup_nemu, null);
        final RecyclerView lv = (RecyclerView) mContentView.findViewById(R.id.lv_popup_menu);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL , false);
        // The adapter holds the same list object as mData, so the in-place edits in
        // notifyDataChanged reach it.
        mAdapter = new TXPopupMenuAdapter(mData);
        lv.setAdapter(mAdapter);
        lv.setLayoutManager(mLayoutManager);
        mAdapter.setOnClickListener(mListener);
        mPopupWindow = new TXArrowPopupWindow()
                .withContentView(mContentView)
                .withDistance(mYDistance);
    }

    public void show(View anchorView) {
        mPopupWindow
                .withAnchorView(anchorView)
                .show();
    }

    public void showAtLeft(View anchorView){
        // LEFT stays set on the shared popup, so later show calls also open on the left until
        // notifyDataChanged replaces the popup.
        mPopupWindow
                .withAnchorView(anchorView)
                .withGravity(TXArrowPopupWindow.LEFT)
                .show();
    }

    /**
     * TXArrowPopupWindow keeps the layout type of its first show, so mixing show and showDropDown
     * on one menu reuses the first layout.
     */
    public void showDropDown(View anchorView) {
        mPopupWindow
                .withAnchorView(anchorView)
                .showDropDown();
    }

    public void dismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    public void notifyDataChanged(List<TXPopupMenuModel> data){
        // Returns early when either list is null or the lists are equal element by element.
        // Passing mData itself also returns here, so it is never cleared before addAll. Otherwise
        // the contents are replaced in place, which also changes the list the caller gave to init.
        if(mData == null || data == null || mData.equals(data))
            return;
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The window is replaced because TXArrowPopupWindow keeps its first-built view. The old
        // window is dismissed first and the same content view is reused.
        dismiss();
        mPopupWindow = new TXArrowPopupWindow()
                .withContentView(mContentView)
                .withDistance(mYDistance);
    }

    public boolean isEmpty(){
        return mData == null || mData.isEmpty();
    }

    public static class TXPopupMenuAdapter extends RecyclerView.Adapter<TXPopupMenuAdapter.PopupMenuViewHolder>{
        private List<TXPopupMenuModel> mList;
        private OnItemClickListener mListener;

        public TXPopupMenuAdapter(List<TXPopupMenuModel> mList) {
            this.mList = mList;
        }

        public interface OnItemClickListener {
            void onItemClick(TXPopupMenuModel item);
        }

        @Override
        public PopupMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_popup_menu, parent, false);
            return new PopupMenuViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(PopupMenuViewHolder holder, int position) {
            // Positions outside the list leave the holder as it was last bound.
            int size = mList.size();
            if(position < 0 || position >= size)
                return;
            final TXPopupMenuModel item = mList.get(position);
            // A positive resource id takes priority over a URL; with neither, both icon views are
            // hidden.
            if (item.iconResId > 0) {
                holder.iv.setImageResource(item.iconResId);
                holder.iv.setVisibility(View.VISIBLE);
                holder.ivUrl.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(item.iconUrl)){
                ImageLoader.displayImage(item.iconUrl, holder.ivUrl, TXImageLoaderUtils.createTransparentImageOptions());
                holder.iv.setVisibility(View.GONE);
                holder.ivUrl.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
                holder.ivUrl.setVisibility(View.GONE);
            }
            holder.textView.setText(item.text);
            // A new listener is attached on every bind, so a recycled row reports its current
            // item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(item);
                }
            });
            // Selected state is set on every bind, so recycled rows do not keep an earlier item's
            // state.
            holder.textView.setSelected(item.isSelected);
            holder.iv.setSelected(item.isSelected);
            // The first row has no divider and gets the top background. A one-item list takes this
            // branch, so that row never gets the bottom background.
            if (position == 0) {
                holder.txDivider.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.tx_sl_bg_pop_menu_top);
            }else {
                if(position == mList.size() - 1){
                    holder.txDivider.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.drawable.tx_sl_bg_pop_menu_bottom);
                }else {
                    holder.txDivider.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.drawable.tx_sl_bg_pop_menu_middle);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder runs only when the list is
            // non-null.
            return mList == null ? 0 : mList.size();
        }

        public void setOnClickListener(OnItemClickListener listener) {
            this.mListener = listener;
        }

        public class PopupMenuViewHolder extends RecyclerView.ViewHolder{
            ImageView iv;
            CommonImageView ivUrl;
            TextView textView;
            TXDivider txDivider;
            public PopupMenuViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                ivUrl = (CommonImageView) itemView.findViewById(R.id.iv_item_url_icon);
                textView = (TextView) itemView.findViewById(R.id.tv_item_content);
                txDivider = (TXDivider) itemView.findViewById(R.id.divider);
            }
        }
    }

}
