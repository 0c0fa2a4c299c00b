/*
 * Feeds a RecyclerView of video cells, reusing the image-picker cell layout. addAllData appends
 * video models, and each bound cell gets the shared placeholder color, a thumbnail from the
 * video's file path, and its duration. A tap on a cell goes to the listener given at construction.
 * There is no selection state, and clearData empties the list.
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
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.ui.gallery.TXImageItemLayout;

import java.util.ArrayList;
import java.util.List;

public class TXVideoPickerAdapter extends RecyclerView.Adapter<TXVideoPickerAdapter.ImageViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Created with the adapter and never reassigned here, so getItemCount reports its size; an
     * index here is the adapter position.
     */
    private ArrayList<TXVideoModel> mVideoList = new ArrayList<>();
    private Drawable mDefaultDrawable;

    public TXVideoPickerAdapter(Context context, OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        mDefaultDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.TX_CO_BD));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TXVideoModel video, int position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // Positions map straight into mVideoList.
        final TXVideoModel video = mVideoList.get(position);

        holder.mItemLayout.setDrawable(mDefaultDrawable);
        holder.mItemLayout.setTag(video);
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read from the holder when the tap happens, not captured at
                    // bind time.
                    mOnItemClickListener.onItemClick(view, video, holder.getAdapterPosition());
                }
            }
        });
        // The thumbnail is derived from the local file path, not from a URL.
        holder.mItemLayout.setVideoThumb(video.getFilePath());
        holder.mItemLayout.setDuration(video.getDuration());
    }

    @Override
    public int getItemCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public TXImageItemLayout mItemLayout;

        ImageViewHolder(View itemView) {
            super(itemView);
            // The cast requires the shared cell layout's root to be a TXImageItemLayout.
            mItemLayout = (TXImageItemLayout) itemView;
        }
    }

    public void addAllData(@NonNull List<TXVideoModel> videos) {
        // If every given video is already present, or the list is empty, nothing changes;
        // otherwise all of them are appended, including any that were already present.
        if (this.mVideoList.containsAll(videos)) {
            return;
        }
        this.mVideoList.addAll(videos);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears and notifies the view, so it does not keep the old item count.
        mVideoList.clear();
        notifyDataSetChanged();
    }
}
