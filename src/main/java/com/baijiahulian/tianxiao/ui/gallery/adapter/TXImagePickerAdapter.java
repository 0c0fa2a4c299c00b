/*
 * Feeds a RecyclerView grid of image-picker cells: callers append models with addAllData, each
 * bound cell gets a shared placeholder color and then its image, and taps go to the two listeners
 * given at construction. Multi-select mode is read once, from the shared picker config, when the
 * adapter is built, so later config changes do not affect an existing adapter. The selected list
 * is kept apart from the full list. setSelectedImageList replaces its contents, and updateImage
 * swaps a changed model into both lists and redraws its cell.
 */
package com.baijiahulian.tianxiao.ui.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.ui.gallery.TXImageItemLayout;

import java.util.ArrayList;
import java.util.List;

public class TXImagePickerAdapter extends RecyclerView.Adapter<TXImagePickerAdapter.ImageViewHolder> {

    private OnItemClickListener mItemClickListener;
    private OnImageCheckedListener mOnCheckedListener;

    /**
     * Backing list for every cell; an index here is the adapter position, and getAllImages returns
     * this same list object.
     */
    private ArrayList<TXImageModel> mImageList = new ArrayList<>();
    /**
     * Binding never reads this list; each cell shows selection from its own model's isSelected
     * flag.
     */
    private ArrayList<TXImageModel> mSelectedImageList = new ArrayList<>();
    /**
     * Stays false when the picker config is null or disables multi-select; when true, the check
     * overlay is shown and wired on each bind.
     */
    private boolean mIsMultiImageMode;
    private Drawable mDefaultDrawable;

    public TXImagePickerAdapter(Context context,
                                OnImageCheckedListener onImageCheckedListener,
                                OnItemClickListener onItemClickListener) {
        // A null config is tolerated and leaves the adapter in single-image mode.
        TXImagePickerConfig pickConfig = TXImagePickerManager.getInstance().getPickConfig();
        if (pickConfig != null) {
            mIsMultiImageMode = pickConfig.isMultiImageMode();
        }
        mOnCheckedListener = onImageCheckedListener;
        mItemClickListener = onItemClickListener;
        // One drawable is shared by every cell and set on each bind before setImage.
        mDefaultDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.TX_CO_BD));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TXImageModel image, int position);
    }

    public interface OnImageCheckedListener {
        void onChecked(View view, TXImageModel image);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        final TXImageModel image = mImageList.get(position);

        holder.mItemLayout.setDrawable(mDefaultDrawable);
        holder.mItemLayout.setTag(image);
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Reads the holder's adapter position at click time rather than the bound
                    // position, so it reflects any shifts since binding.
                    mItemClickListener.onItemClick(view, image, holder.getAdapterPosition());
                }
            }
        });
        holder.mItemLayout.setImage(image);
        if (mIsMultiImageMode) {
            // Passes the model's selected flag and its getCurrentPosition value to the cell.
            holder.mItemLayout.setChecked(image.isSelected(), image.getCurrentPosition());
            holder.mItemChecked.setVisibility(View.VISIBLE);
            holder.mItemChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCheckedListener != null) {
                        // Reports the whole cell layout rather than the tapped check view.
                        mOnCheckedListener.onChecked(holder.mItemLayout, image);
                    }
                }
            });
        } else {
            // GONE removes the check control in single-image mode, including on recycled cells
            // that showed it before.
            holder.mItemChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items shift.
        return position;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public TXImageItemLayout mItemLayout;
        public View mItemChecked;

        ImageViewHolder(View itemView) {
            super(itemView);
            // The cast requires the inflated layout's root to be a TXImageItemLayout; any other
            // root throws ClassCastException.
            mItemLayout = (TXImageItemLayout) itemView;
            // The check target is the child with id fl_content inside the cell.
            mItemChecked = itemView.findViewById(R.id.fl_content);
        }
    }

    public ArrayList<TXImageModel> getSelectedImageList() {
        // Returns the internal list itself, so changes a caller makes alter the adapter's
        // selection.
        return mSelectedImageList;
    }

    public void updateImage(TXImageModel image) {
        if (image == null) {
            return;
        }
        // indexOf matches by equals, so the argument may be a different instance equal to the
        // stored one; each list's matching entry is replaced by the new instance.
        int selectIndex = mSelectedImageList.indexOf(image);
        if (selectIndex >= 0) {
            mSelectedImageList.set(selectIndex, image);
        }
        int currIndex = mImageList.indexOf(image);
        if (currIndex >= 0) {
            mImageList.set(currIndex, image);
        }
        notifyItemChanged(currIndex);
    }

    public void setSelectedImageList(List<TXImageModel> images) {
        if (images == null) {
            return;
        }
        // A null argument keeps the old selection; otherwise the elements are copied in, and the
        // caller's list object is not kept.
        mSelectedImageList.clear();
        mSelectedImageList.addAll(images);
    }

    public void addAllData(@NonNull List<TXImageModel> images) {
        // If every given image is already present, or the list is empty, nothing changes;
        // otherwise all of them are appended, so [A,B] plus [B,C] becomes [A,B,B,C].
        if (this.mImageList.containsAll(images)) {
            return;
        }
        this.mImageList.addAll(images);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears and notifies the view. A following non-empty addAllData triggers the full
        // refresh.
        mImageList.clear();
        notifyDataSetChanged();
    }

    public List<TXImageModel> getAllImages() {
        // This is the same live list the adapter binds from, not a copy.
        return mImageList;
    }
}
