/*
 * Backs a grid of media attachments in a comment editor, showing each TXMediaModel as a square
 * thumbnail with a delete button, and for videos also a play icon, file size and duration. setData
 * replaces the list, addAll appends and remove drops one model, each then calling
 * notifyDataSetChanged so the grid rebinds through getView. getView loads either a local file or a
 * URL, sets overlays by type and upload status, and routes taps to the OnClickListener given at
 * construction. Bound image-type views are collected in mViews and passed with the live media list
 * to onPictureClick for preview.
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
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXCommentEditGridAdapter extends BaseAdapter {

    /**
     * Live backing list; getData returns this same instance, so edits made through it happen
     * without notifyDataSetChanged.
     */
    private List<TXMediaModel> mMedias = new ArrayList<>();
    /**
     * May be null; every tap handler checks it before calling, so with no listener taps do
     * nothing.
     */
    private OnClickListener mListener;
    /**
     * Image views handed to onPictureClick for preview. A view is added when a type 0 row is
     * bound and it is not yet in the list; a view already in the list is not added again.
     */
    private List<View> mViews;

    /**
     * mViews has no initializer, so at construction this always takes the branch that creates a
     * new empty list.
     */
    public TXCommentEditGridAdapter(OnClickListener listener) {
        mListener = listener;
        if(mViews != null) {
            mViews.clear();
        } else {
            mViews = new ArrayList<>();
        }
    }

    /**
     * Clears mViews along with the models so views recorded for the old list are not passed to
     * onPictureClick; null or empty input leaves the grid empty.
     */
    public void setData(List<TXMediaModel> data) {
        mMedias.clear();
        mViews.clear();
        if (data != null && !data.isEmpty()) {
            mMedias.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored with no refresh; mViews is kept, and new image rows add their
     * views as they are bound.
     */
    public void addAll(List<TXMediaModel> data) {
        if (data != null && !data.isEmpty()) {
            mMedias.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element equal to model by equals, if any; mViews is left unchanged.
     */
    public void remove(TXMediaModel model) {
        mMedias.remove(model);
        notifyDataSetChanged();
    }

    public List<TXMediaModel> getData() {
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

    /**
     * Ids are positions, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TXMediaModel item = (TXMediaModel) getItem(position);
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse them, which is why every visibility and tap handler below is reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_comment_edit_image, parent, false);
            holder.ivImage = (CommonImageView) convertView.findViewById(R.id.iv_image);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.rlVideoInfo = (RelativeLayout) convertView.findViewById(R.id.rl_video_info);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // type 0: image
        if (item.getType() == 0 && mViews.size() < getCount() && !mViews.contains(holder.ivImage)) {
            // The size check caps the list at the item count, e.g. with 3 items a fourth distinct
            // view from recycling is not added.
            mViews.add(holder.ivImage);
        }
        // Requested thumbnail size is a third of the screen width, e.g. a 1080 px screen gives
        // 360x360.
        int width = DisplayUtils.getScreenWidthPixels(holder.ivImage.getContext()) / 3;
        ImageOptions options = TXImageLoaderUtils.createDefaultImageOptions();
        options.setUseImageSize(true);
        options.setImageSize(new ImageOptions.ImageSize(width, width));
        // type 2: video
        if (item.getType() == 2) {
            // The local cover file is used only when the cover URL is empty and a cover path
            // exists; otherwise the URL is loaded.
            if (TextUtils.isEmpty(item.getCoverUrl()) && !TextUtils.isEmpty(item.getCoverPath())) {
                ImageLoader.displayImage(new File(item.getCoverPath()), holder.ivImage, options);
            } else {
                ImageLoader.displayImage(item.getCoverUrl(), holder.ivImage, options);
            }
            holder.tvFileSize.setText(item.getFileSizeStr());
            holder.tvDuration.setText(item.getDurationStr());
            // Tapping a video thumbnail asks the listener to play it instead of opening the
            // picture preview.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getType() == 2 && mListener != null) {
                        mListener.onPlayClick(item);
                    }
                }
            });
            // Video rows always hide the upload status and show the delete button, whatever their
            // upload status.
            holder.tvStatus.setVisibility(View.GONE);
            holder.rlVideoInfo.setVisibility(View.VISIBLE);
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            // Same rule as the video cover: the local file is used only when the URL is empty and
            // a path exists.
            if (TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(item.getFilePath())) {
                ImageLoader.displayImage(new File(item.getFilePath()), holder.ivImage, options);
            } else {
                ImageLoader.displayImage(item.getUrl(), holder.ivImage, options);
            }
            // upload status 1: still uploading
            if (item.getUploadStatus() == 1) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
            holder.rlVideoInfo.setVisibility(View.GONE);
            holder.ivPlay.setVisibility(View.GONE);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 0 rows open the preview; rows of other non-video types show a
                    // thumbnail but ignore taps, and position indexes mMedias, which holds every
                    // type.
                    if (item.getType() == 0 && mListener != null) {
                        mListener.onPictureClick(mViews, mMedias, position);
                    }
                }
            });
        }
        // Set for every row type; the adapter does not drop the model itself, so it leaves the
        // grid only if the listener calls remove.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        CommonImageView ivImage;
        ImageView ivDelete;
        TextView tvStatus;
        RelativeLayout rlVideoInfo;
        TextView tvFileSize;
        TextView tvDuration;
        ImageView ivPlay;
    }

    /**
     * Tap callbacks; one instance receives every row's taps, routed by media type.
     */
    public interface OnClickListener {
        void onPictureClick(List<View> viewList, List<TXMediaModel> dataList, int index);

        void onDeleteClick(TXMediaModel media);

        void onPlayClick(TXMediaModel media);
    }
}
