/** Stand-in for the maker's common library (not served): ready-made dialogs. */
package com.baijiahulian.common.views.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TXDialogTemplate {

    /**
     * Shows a list of items, with the title on top unless it is empty. A click dismisses the
     * dialog and reports the item's index.
     */
    public static TXDialog showItem(Activity activity, String title, boolean cancelable, String[] items,
                                    final TXDialog.TXDialogItemOnclickListener listener) {
        final TXDialog dialog = new TXDialog(activity);
        if (TextUtils.isEmpty(title)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                items != null ? items : new String[0]));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            }
        });
        dialog.setContentView(listView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
