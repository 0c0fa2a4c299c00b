/*
 * Fills an error placeholder view with an icon and message picked by the error's code, then sets
 * the given listener as the click handler for the whole view.
 */
package com.baijiahulian.vellelor.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;

public class TXErrorUtils {
    private static final String TAG = "TXErrorUtils";

    public static void showErrorView(Context context, View view, TXErrorModel error, View.OnClickListener ocl) {
        if (error == null) return;
        if (view == null) return;

        // The view must contain both widgets with these ids, because the results are used below
        // without a null check.
        ImageView errorIv = (ImageView) view.findViewById(R.id.layout_listview_error_iv);
        TextView errorTv = (TextView) view.findViewById(R.id.layout_listview_error_note_tv);
        // this error code means there is no network connection
        if (error.code == 1012020010L) {
            errorIv.setImageResource(R.drawable.tx_ic_no_network_u2);
            errorTv.setText(R.string.tx_load_error_no_network);
        } else {
            errorIv.setImageResource(R.drawable.tx_ic_error_u2);
            errorTv.setText(R.string.tx_load_error_fail);
        }
        view.setOnClickListener(ocl);
    }
}
