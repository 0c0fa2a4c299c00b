/*
 * Backs a read-only grid showing the images and videos of a comment as square thumbnails, where
 * type 4 items are videos with play, size and duration overlays and type 2 items are images.
 * setData replaces the list and triggers a rebind through getView. Each bind records the row's
 * image view at its position in mImageViews, which is passed with the model list to onImagePreview
 * so a preview can map each index to its on-screen view. Video taps go to onPlayClick instead.
 */
package com.baijiahulian.vellelor.uikit.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXCommentGridAdapter extends BaseAdapter {

    /**
     * Returned as-is by getData, and the same list is handed to onImagePreview.
     */
    private List<TXRichTextLocalModel> mMedias = new ArrayList<>();
    /**
     * Image views for preview, indexed by adapter position and updated on every bind, so never
     * longer than the item count.
     */
    private List<View> mImageViews = new ArrayList<>();
    /**
     * May be null; both tap handlers check it first.
     */
    private OnClickListener mListener;

    public TXCommentGridAdapter(OnClickListener listener) {
        mListener = listener;
    }

    public void setData(List<TXRichTextLocalModel> data) {
        // Clearing both lists together keeps view slots aligned with the new model indexes.
        mImageViews.clear();
        mMedias.clear();
        if (data != null && !data.isEmpty()) {
            mMedias.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<TXRichTextLocalModel> getData() {
        return mMedias;
    }

    @Override
    public int getCount() {
        return mMedias.size();
    }

    @Override
    public Object getItem(int position) {
        return mMedias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TXRichTextLocalModel item = (TXRichTextLocalModel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_comment_image_video, parent, false);
            holder.ivImage = (CommonImageView) convertView.findViewById(R.id.iv_image);
            holder.rlVideoInfo = (RelativeLayout) convertView.findViewById(R.id.rl_video_info);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the view for this position is recorded on every bind.
        while (mImageViews.size() <= position) {
            // Pads missing slots with the current view, e.g. binding position 3 into an empty list
            // adds it four times; slots 0 to 2 are overwritten when those positions are bound.
            mImageViews.add(holder.ivImage);
        }
        mImageViews.set(position, holder.ivImage);
        // Each side is a third of the screen width; unlike the edit adapter, setUseImageSize is
        // not enabled here.
        int width = DisplayUtils.getScreenWidthPixels(holder.ivImage.getContext()) / 3;
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        options.setImageSize(new ImageOptions.ImageSize(width, width));
        // type 4: video
        if (item.type == 4) {
            // An empty cover URL means the video's local coverPath file is shown instead.
            if (TextUtils.isEmpty(item.cover)) {
                ImageLoader.displayImage(new File(item.coverPath), holder.ivImage, options);
            } else {
                ImageLoader.displayImage(item.cover, holder.ivImage, options);
            }
            // Reassigned on every bind so a recycled row never keeps the handler of the item it
            // showed before.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPlayClick(item);
                    }
                }
            });
            holder.tvFileSize.setText(item.getFileSizeStr());
            holder.tvDuration.setText(item.getDurationStr());
            holder.rlVideoInfo.setVisibility(View.VISIBLE);
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else if (item.type == 2) {
            // Same rule for images: an empty value falls back to the local filePath.
            if (TextUtils.isEmpty(item.value)) {
                ImageLoader.displayImage(new File(item.filePath), holder.ivImage, options);
            } else {
                ImageLoader.displayImage(item.value, holder.ivImage, options);
            }
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the live lists, so the index is valid for both while the data is
                        // unchanged.
                        mListener.onImagePreview(mImageViews, mMedias, position);
                    }
                }
            });
            holder.rlVideoInfo.setVisibility(View.GONE);
            holder.ivPlay.setVisibility(View.GONE);
        }
        // Rows of any other type return without loading an image, setting a tap handler or
        // changing overlay visibility, so they keep whatever the recycled view last held.
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        CommonImageView ivImage;
        RelativeLayout rlVideoInfo;
        TextView tvFileSize;
        TextView tvDuration;
        ImageView ivPlay;
    }

    /**
     * Play taps pass the single model; preview taps pass both full lists and the tapped position.
     */
    public interface OnClickListener {
        void onImagePreview(List<View> viewList, List<TXRichTextLocalModel> dataList, int index);

        void onPlayClick(TXRichTextLocalModel media);
    }
}
