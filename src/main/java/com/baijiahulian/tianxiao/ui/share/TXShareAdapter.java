/*
 * Backs a grid or list of share targets. Each row shows the icon and name resources that its
 * TXSharePlatform provides, and setData replaces the whole list and refreshes the view.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;
import java.util.List;

public class TXShareAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter's own copy of the platforms; setData copies into it, so later changes to the
     * caller's list do not show until setData is called again.
     */
    private List<TXSharePlatform> mSharePlatformList = new ArrayList<>();

    public TXShareAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mSharePlatformList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSharePlatformList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder;
        // A recycled row keeps its ShareHolder in the view tag, so findViewById runs only once for
        // each inflated row.
        if (convertView == null) {
            // Inflating with a null parent means the row root's XML layout parameters are not
            // resolved against the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tx_item_share, null);
            holder = new ShareHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }
        holder.iVShareIcon.setImageResource(mSharePlatformList.get(position).getIconId());
        holder.tvShareTitle.setText(mSharePlatformList.get(position).getNameId());
        return convertView;
    }

    public void setData(@NonNull List<TXSharePlatform> platformList) {
        mSharePlatformList.clear();
        mSharePlatformList.addAll(platformList);
        notifyDataSetChanged();
    }

    static class ShareHolder {
        public ImageView iVShareIcon;
        public TextView tvShareTitle;

        public ShareHolder(View view) {
            this.iVShareIcon = (ImageView) view.findViewById(R.id.iv_ic_share);
            this.tvShareTitle = (TextView) view.findViewById(R.id.tv_share_title);
        }
    }
}
