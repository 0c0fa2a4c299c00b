/*
 * Shows a modal popup list of strings anchored to a given view and one third of the screen wide.
 * It can also shift the popup right by half the screen width and up by half the anchor's height.
 * Choosing an item forwards the click to the caller's listener and then dismisses the popup.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * Desc   弹出菜单
 * <p>
 */
public class TXPopMenu {
    /**
     * @param context 上下文对象
     * @param view    ListPopupWindow需要锚定的view
     * @param data    列表数据
     */
    public static void show(Context context, View view, List<String> data, boolean isOffset, @Nullable final AdapterView.OnItemClickListener clickListener) {
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, a click neither forwards anything nor dismisses the popup.
                if (clickListener != null) {
                    clickListener.onItemClick(parent, view, position, id);
                    popupWindow.dismiss();
                }
            }
        });
        // The click listener is attached before this check, but no popup is shown when data is
        // null.
        if (data == null) {
            throw new IllegalArgumentException("please fill ListView Data");
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // Stays 0 if the display reports zero width, and then the popup width is 0 as well.
        int widthPixels = 0;
        if (size.x != 0) {
            widthPixels = size.x;
        }

        popupWindow.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));

        popupWindow.setWidth(widthPixels / 3);
        popupWindow.setAnimationStyle(-1);
        popupWindow.setAnchorView(view);
        popupWindow.setModal(true);
        if (isOffset) {
            popupWindow.setHorizontalOffset(widthPixels / 2);
            // The negative offset moves the popup up by half the anchor's height as measured when
            // this method is called.
            popupWindow.setVerticalOffset(-view.getHeight() / 2);
        }

        popupWindow.show();
    }
}
