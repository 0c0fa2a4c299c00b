/*
 * Wraps the video picker. Each selectVideo overload first asks for storage permission and, only if
 * it is granted, launches TXVideoPickerActivity for a result, passing text built from PREFIX and
 * the campus name. getResult reads the picked video back from the result intent. If permission is
 * denied, the call ends silently and the caller gets no callback.
 */
package com.baijiahulian.tianxiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.TXVideoPicker;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.ui.gallery.TXVideoPickerActivity;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;

import rx.functions.Action1;

/**
 * desc: 视频选择帮助类
 */

public class TXVideoPickerHelper {

    private static final String PREFIX = "@";

    @Nullable
    public static TXVideoModel getResult(Intent data) {
        return TXVideoPicker.getResult(data);
    }

    public static void selectVideo(@NonNull final Activity activity, final TXContext context, final int requestCode) {
        TXAppPermissionUtil.requestStorage(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasPermission) {
                if (hasPermission) {
                    String photoCreateText = PREFIX + context.getCampusName();
                    TXVideoPickerActivity.launchForResult(activity, context, photoCreateText, requestCode);
                }
            }
        });
    }

    /**
     * Permission is requested with the fragment's context, but the picker is launched from the
     * fragment itself, so the result goes to the fragment's onActivityResult.
     */
    public static void selectVideo(@NonNull final Fragment fragment, final TXContext context, final int requestCode) {
        TXAppPermissionUtil.requestStorage(fragment.getContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasPermission) {
                if (hasPermission) {
                    String photoCreateText = PREFIX + context.getCampusName();
                    TXVideoPickerActivity.launchForResult(fragment, context, photoCreateText, requestCode);
                }
            }
        });
    }
}
