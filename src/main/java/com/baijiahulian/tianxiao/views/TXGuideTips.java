/*
 * Shows a guide tip in a popup below an anchor view, with a small pointer image at a caller-chosen
 * horizontal position px. showAtBottom builds the popup through createBottomTips and places it so
 * that px lines up with the anchor's horizontal center. An empty title or content hides the
 * matching text view. Tapping the tip, or outside it, dismisses the popup, and the caller's
 * dismiss listener, if any, is then called.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;

public class TXGuideTips {

    public static void showAtBottom(Context context, View anchor, String title, String content, int px, int offsetX, int offsetY, final PopupWindow.OnDismissListener listener) {
        // With a null context nothing is shown and the dismiss listener is never called.
        if (context == null)
            return;
        PopupWindow popupWindow = createBottomTips(context, title, content, px, listener);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x = anchor center - px + offsetX, so px is the pointer's distance from the popup's left
        // edge; e.g. anchor at x 100 with width 200, px 40 and offsets 0 give x 160, which puts
        // the pointer at 200, the anchor's center. y is the anchor's bottom plus offsetY. The
        // anchor must already be measured and on screen.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getMeasuredWidth() / 2 - px + offsetX,
                location[1] + anchor.getMeasuredHeight() + offsetY);
        popupWindow.update();
    }

    private static PopupWindow createBottomTips(Context context, String title, String content, int px, final PopupWindow.OnDismissListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tx_layout_bottom_guide_tips, null, false);
        ImageView mIvStick = (ImageView) contentView.findViewById(R.id.tx_layout_guide_tips_iv_stick);
        TextView mTvTitle = (TextView) contentView.findViewById(R.id.tx_layout_guide_tips_tv_title);
        TextView mTvContent = (TextView) contentView.findViewById(R.id.tx_layout_guide_tips_tv_content);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvStick.getLayoutParams();
        // The pointer's left edge sits 3.5dp before px, so px marks a point 3.5dp into the pointer
        // image.
        layoutParams.leftMargin = px - DisplayUtils.dip2px(context, 3.5f);
        mIvStick.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }

        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets the focusable, outside-touchable popup close on touches
        // outside it; transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setAnimationStyle(R.style.tx_anim_quick_fade_in);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null)
                    listener.onDismiss();

            }
        });

        // A tap anywhere on the tip closes it, which also triggers the dismiss callback above.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
}
