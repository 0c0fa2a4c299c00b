/*
 * Lets an activity or fragment pick one or more images from the album or camera, with optional
 * cropping, and returns the selection through onActivityResult. Each public entry point builds a
 * TXImagePickerHelperConfig and passes it to selectImage. selectImage first requests camera and
 * storage permission. Once permission is granted, the source type decides whether to show an
 * album/camera chooser dialog or to go straight to showAlbum or showCamera. Those methods turn the
 * helper config into a TXImagePickerConfig, attach a crop config when needed, and start
 * TXImagePickerActivity with the caller's requestCode. Activity and fragment overloads mirror each
 * other. Fragment launches start from the fragment, so the result is delivered to that fragment.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.TXImagePicker;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.manager.TXFileManager;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.vellelor.ui.TXBaseFragment;
import com.baijiahulian.tianxiao.utils.TXAppPermissionUtil;
import com.baijiahulian.vellelor.views.TXAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import rx.functions.Action1;

/**
 * 图片选择、拍照辅助类
 * 最终在onActivityResult中调用TXImagePickerHelper.getResult()取结果
 */
public class TXImagePickerHelper {

    @Nullable
    public static ArrayList<TXImageModel> getResult(Intent data) {
        // Hands the result intent to TXImagePicker, which extracts the picked models. The return
        // is nullable, so callers must check for null before iterating.
        return TXImagePicker.getResult(data);
    }

    /**
     * 从相册或拍照单选，无裁剪
     *
     * @param activity    activity
     * @param requestCode requestCode，会在结果返回时使用
     */
    public static void selectImageWithSingleType(@NonNull TXBaseActivity activity, int requestCode) {
        // Only the select type is set, so the source stays SOURCE_TYPE_ALL and the user is shown
        // the album/camera chooser. needCrop stays false.
        selectImage(activity, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE), requestCode);
    }

    /**
     * 从相册或拍照单选，无裁剪
     *
     * @param fragment    fragment
     * @param requestCode requestCode，会在结果返回时使用
     */
    public static void selectImageWithSingleType(@NonNull TXBaseFragment fragment, int requestCode) {
        selectImage(fragment, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE), requestCode);
    }

    /**
     * 从相册或拍照单选，裁剪
     *
     * @param activity         activity
     * @param cropRatioWidth   裁剪宽高比（宽）
     * @param cropRatioHeight  裁剪宽高比（高）
     * @param requestCode      requestCode，会在结果返回时使用
     */
    public static void selectImageWithCropper(@NonNull TXBaseActivity activity, float cropRatioWidth, float cropRatioHeight, int requestCode) {
        TXImagePickerHelperConfig config = new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE);
        // needCrop must be true for the ratio to take effect. showAlbum and showCamera only read
        // the ratio inside their needCrop branch. For example, 1f, 1f asks the cropper for a
        // square.
        config.needCrop(true).withCropperRatio(cropRatioWidth, cropRatioHeight);
        selectImage(activity, config, requestCode);
    }

    /**
     * 从相册或拍照单选，裁剪
     *
     * @param fragment         fragment
     * @param cropRatioWidth   裁剪宽高比（宽）
     * @param cropRatioHeight  裁剪宽高比（高）
     * @param requestCode      requestCode，会在结果返回时使用
     */
    public static void selectImageWithCropper(@NonNull TXBaseFragment fragment, float cropRatioWidth, float cropRatioHeight, int requestCode) {
        TXImagePickerHelperConfig config = new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE);
        config.needCrop(true).withCropperRatio(cropRatioWidth, cropRatioHeight);
        selectImage(fragment, config, requestCode);
    }

    /**
     * 从相册或拍照多选，无裁剪
     *
     * @param activity     activity
     * @param maxSelection 最大选择数
     * @param requestCode  requestCode，会在结果返回时使用
     */
    public static void selectImageWithMultipleType(@NonNull TXBaseActivity activity, int maxSelection, int requestCode) {
        // withMaxSelection ignores values of zero or less. Passing 0 therefore keeps the default
        // limit of 9.
        selectImage(activity, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_MULTIPLE).withMaxSelection(maxSelection), requestCode);
    }

    /**
     * 从相册或拍照多选，无裁剪
     *
     * @param fragment     fragment
     * @param maxSelection 最大选择数
     * @param requestCode  requestCode，会在结果返回时使用
     */
    public static void selectImageWithMultipleType(@NonNull TXBaseFragment fragment, int maxSelection, int requestCode) {
        selectImage(fragment, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_MULTIPLE).withMaxSelection(maxSelection), requestCode);
    }


    /**
     * 从相册单选，无裁剪
     *
     * @param activity    activity
     * @param requestCode requestCode，会在结果返回时使用
     */
    public static void selectImageFromAlbumWithSingleType(@NonNull TXBaseActivity activity, int requestCode) {
        // Fixing the source to the album skips the chooser dialog entirely.
        selectImage(activity, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE).withSourceType(TXImagePickerHelperConfig.SOURCE_TYPE_ALBUM), requestCode);
    }

    /**
     * 从相册多选，无裁剪
     *
     * @param activity    activity
     * @param requestCode requestCode，会在结果返回时使用
     */
    public static void selectImageFromAlbumWithMultipleType(@NonNull TXBaseActivity activity, int requestCode) {
        // No withMaxSelection call is made here, so the multi-select limit stays at the config
        // default of 9.
        selectImage(activity, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_MULTIPLE).withSourceType(TXImagePickerHelperConfig.SOURCE_TYPE_ALBUM), requestCode);
    }

    /**
     * 拍照，无裁剪
     *
     * @param activity    activity
     * @param requestCode requestCode，会在结果返回时使用
     */
    public static void selectImageFromCamera(@NonNull TXBaseActivity activity, int requestCode) {
        // showCamera builds the same picker config whatever the select type is. The single type
        // only matters because it is the constructor's required argument.
        selectImage(activity, new TXImagePickerHelperConfig(TXImagePickerHelperConfig.SELECT_TYPE_SINGLE).withSourceType(TXImagePickerHelperConfig.SOURCE_TYPE_CAMERA), requestCode);
    }

    // Activity调用
    public static void selectImage(@NonNull final TXBaseActivity activity, @NonNull final TXImagePickerHelperConfig config, final int requestCode) {
        // When the permission is refused, the callback does nothing. No picker starts and no
        // result comes back for requestCode.
        TXAppPermissionUtil.requestCameraAndStorage(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // The switch has no default case. A source value outside the three constants
                    // opens nothing.
                    switch (config.getSourceType()) {
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALL:
                            // The chooser maps position 0 to the album and every other position to
                            // the camera. The first entry of R.array.tx_choose_photo must
                            // therefore be the album option.
                            TXAlert.showItems(activity, activity.getString(R.string.tx_choose_photo), activity.getResources().getStringArray(R.array.tx_choose_photo), new TXAlert.TXAlertItemOnclickListener() {
                                @Override
                                public void onItemClick(TXAlert alert, int position) {
                                    // The dialog is dismissed before the picker activity is
                                    // launched.
                                    alert.dismiss();
                                    if (position == 0)
                                        showAlbum(activity, config, requestCode);
                                    else
                                        showCamera(activity, config, requestCode);
                                }
                            });
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALBUM:
                            showAlbum(activity, config, requestCode);
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_CAMERA:
                            showCamera(activity, config, requestCode);
                            break;
                    }
                }
            }
        });
    }

    // Activity调用
    public static void selectImageWithCancelListener(@NonNull final TXBaseActivity activity, @NonNull final TXImagePickerHelperConfig config, final int requestCode, final TXAlert.TXAlertOnCancelListener cancelListener) {
        // Same flow as selectImage, except that cancelListener is handed to the chooser dialog.
        // The listener therefore only applies under SOURCE_TYPE_ALL, because the album and camera
        // branches show no dialog.
        TXAppPermissionUtil.requestCameraAndStorage(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    switch (config.getSourceType()) {
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALL:
                            TXAlert.showItems(activity, activity.getString(R.string.tx_choose_photo), activity.getResources().getStringArray(R.array.tx_choose_photo), new TXAlert.TXAlertItemOnclickListener() {
                                @Override
                                public void onItemClick(TXAlert alert, int position) {
                                    alert.dismiss();
                                    if (position == 0)
                                        showAlbum(activity, config, requestCode);
                                    else
                                        showCamera(activity, config, requestCode);
                                }
                            }, cancelListener);
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALBUM:
                            showAlbum(activity, config, requestCode);
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_CAMERA:
                            showCamera(activity, config, requestCode);
                            break;
                    }
                }
            }
        });
    }

    // Fragment调用
    public static void selectImage(@NonNull final TXBaseFragment fragment, @NonNull final TXImagePickerHelperConfig config, final int requestCode) {
        // The fragment's context is used for the permission request, the dialog and its strings.
        // The picker itself is started from the fragment.
        TXAppPermissionUtil.requestCameraAndStorage(fragment.getContext()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    switch (config.getSourceType()) {
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALL:
                            // Same position rule as the activity version: 0 opens the album and
                            // any other position opens the camera.
                            TXAlert.showItems(fragment.getContext(), fragment.getContext().getString(R.string.tx_choose_photo), fragment.getContext().getResources().getStringArray(R.array.tx_choose_photo), new TXAlert.TXAlertItemOnclickListener() {
                                @Override
                                public void onItemClick(TXAlert alert, int position) {
                                    alert.dismiss();
                                    if (position == 0)
                                        showAlbum(fragment, config, requestCode);
                                    else
                                        showCamera(fragment, config, requestCode);
                                }
                            });
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_ALBUM:
                            showAlbum(fragment, config, requestCode);
                            break;
                        case TXImagePickerHelperConfig.SOURCE_TYPE_CAMERA:
                            showCamera(fragment, config, requestCode);
                            break;
                    }
                }
            }
        });
    }

    // Activity调用
    private static void showAlbum(@NonNull TXBaseActivity activity, @NonNull TXImagePickerHelperConfig config, int requestCode) {
        // Cropping is considered only on the single-select branch. A multi-select config never
        // gets a crop config, even if needCrop was set.
        if (config.isSingleSelectType()) {
            // The single-select album path passes 0 to the picker config. The multi-select path
            // passes 1 and the camera path passes 2.
            TXImagePickerConfig pickerConfig = new TXImagePickerConfig(0);
            if (config.isNeedCrop())
                setCropperConfig(activity, pickerConfig, config.getCropRatioWidth(), config.getCropRatioHeight());
            TXImagePicker.of(pickerConfig).withIntent(activity, TXImagePickerActivity.class).start(activity, requestCode);
        } else {
            TXImagePickerConfig pickerConfig = new TXImagePickerConfig(1);
            // The selection limit is forwarded only on the multi-select path. Single-select
            // ignores maxSelection.
            pickerConfig.withMaxCount(config.getMaxSelection());
            TXImagePicker.of(pickerConfig).withIntent(activity, TXImagePickerActivity.class).start(activity, requestCode);
        }
    }

    // Fragment调用
    private static void showAlbum(@NonNull TXBaseFragment fragment, @NonNull TXImagePickerHelperConfig config, int requestCode) {
        if (config.isSingleSelectType()) {
            TXImagePickerConfig pickerConfig = new TXImagePickerConfig(0);
            if (config.isNeedCrop())
                setCropperConfig(fragment.getContext(), pickerConfig, config.getCropRatioWidth(), config.getCropRatioHeight());
            TXImagePicker.of(pickerConfig).withIntent(fragment, TXImagePickerActivity.class).start(fragment, requestCode);
        } else {
            TXImagePickerConfig pickerConfig = new TXImagePickerConfig(1);
            pickerConfig.withMaxCount(config.getMaxSelection());
            TXImagePicker.of(pickerConfig).withIntent(fragment, TXImagePickerActivity.class).start(fragment, requestCode);
        }
    }

    // Activity调用
    private static void showCamera(@NonNull TXBaseActivity activity, @NonNull TXImagePickerHelperConfig config, int requestCode) {
        // The camera picker config is built the same way for both select types. Only the crop flag
        // changes it.
        TXImagePickerConfig pickerConfig = new TXImagePickerConfig(2);
        if (config.isNeedCrop())
            setCropperConfig(activity, pickerConfig, config.getCropRatioWidth(), config.getCropRatioHeight());
        TXImagePicker.of(pickerConfig).withIntent(activity, TXImagePickerActivity.class).start(activity, requestCode);
    }

    // Fragment调用
    private static void showCamera(@NonNull TXBaseFragment fragment, @NonNull TXImagePickerHelperConfig config, int requestCode) {
        TXImagePickerConfig pickerConfig = new TXImagePickerConfig(2);
        if (config.isNeedCrop())
            setCropperConfig(fragment.getContext(), pickerConfig, config.getCropRatioWidth(), config.getCropRatioHeight());
        // Mirrors the activity version, but crop setup uses the fragment's context and the result
        // returns to the fragment.
        TXImagePicker.of(pickerConfig).withIntent(fragment, TXImagePickerActivity.class).start(fragment, requestCode);
    }

    /**
     * Builds the crop output target as a file-scheme Uri. It points inside the directory that
     * TXFileManager returns for pictures, with a name made from the current clock in milliseconds;
     * a reading of 123456 gives picker_123456. If that directory is null, the method returns
     * without attaching a crop config, so the picker then runs without cropping and gives no
     * error.
     */
    private static void setCropperConfig(@NonNull Context context, @NonNull TXImagePickerConfig config, float cropRatioWidth, float cropRatioHeight) {
        File path = TXFileManager.getFileDir(context, Environment.DIRECTORY_PICTURES);
        if (path == null)
            return;
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE)
                .appendPath(path.getAbsolutePath())
                .appendPath(String.format(Locale.US, "picker_%s", System.currentTimeMillis()))
                .build();
        // The width and height floats are passed on as the cropper's aspect ratio. The output Uri
        // is the file built above.
        config.withCropConfig(new TXImagePickerCropperConfig(uri).aspectRatio(cropRatioWidth, cropRatioHeight));
    }
}
