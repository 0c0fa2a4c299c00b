/*
 * A DatePickerDialog whose default theme depends on the platform level and whose stop callback
 * does nothing.
 */
package com.baijiahulian.tianxiao.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

public class CancelableDatePickerDialog extends DatePickerDialog {

    static int defaultTheme;

    static {
        // API levels above 10 get the Holo light dialog theme; older levels fall back to the plain
        // light theme.
        if (Build.VERSION.SDK_INT > 10) {
            defaultTheme = android.R.style.Theme_Holo_Light_Dialog;
        } else {
            defaultTheme = android.R.style.Theme_Light;
        }
    }

    public CancelableDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        this(context, defaultTheme, callBack, year, monthOfYear, dayOfMonth);
    }

    public CancelableDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);

    }

    /**
     * Empty override, so the base DatePickerDialog's onStop work is skipped every time the dialog
     * stops.
     */
    @Override
    protected void onStop() {
        //有意不调用super.onStop()
    }
}
