/*
 * Picks one image, compresses it, uploads it, and hands the outcome to whoever listens on
 * TXStickyEventManager under the key given at launch, then closes itself. Launch extras carry the
 * key, a param that is echoed back, an optional crop ratio and a flag that selects the upload
 * type. onCreate opens the image picker at once. onActivityResult compresses the first picked
 * image through an Rx subscription, and that callback starts the upload. The upload listener then
 * posts an UploadResult on success or null on failure.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.TXImagePicker;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageCompressionUtil;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.manager.TXStickyEventManager;
import com.baijiahulian.tianxiao.model.TXFileResultModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXFileUploadService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerHelper;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerHelperConfig;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 这个界面是专用于 TXStickyEventManager, 等待update结果receive的一个界面.
 */
public class TXUploadImageActivity extends TXBaseActivity {

    public static final String INTENT_IN_STR_KEY = "key";
    public static final String INTENT_IN_STR_PARAM = "param";
    public static final String INTENT_IN_INT_RATIO_X = "ratio_x";
    public static final String INTENT_IN_INT_RATIO_Y = "ratio_y";
    public static final String INTENT_IN_BOOL_IS_CDB = "is_cdb";
    public static final String INTENT_OUT_LONG_ID = "id";
    public static final String INTENT_OUT_STR_URL = "url";
    public static final String INTENT_OUT_STR_PARAM = "param";

    private static final String TAG = "TXUploadImageActivity";
    private static final int REQUEST_CODE_SELECT_IMAGE = 1001;

    /**
     * Passed as the first argument to both uploadImage calls made here, and set to null in
     * onDestroy.
     */
    private Object mImageOrigin = new Object();
    private String mKey;
    private String mParam;
    private int mWidth;
    private int mHeight;
    private boolean mIsCDB;

    private TXFileUploadService mFileUploadService;
    private Subscription mSelectImageSubscribe;

    /**
     * Starts without asking for a result, so the caller learns the outcome only through the sticky
     * event sent under key.
     */
    public static void launch(TXContext context, String key) {
        Intent intent = createIntent(context, key);
        context.getAndroidContext().startActivity(intent);
    }

    /**
     * Defaults are an empty param, width and height of 0 (no cropping), and isCdb false.
     */
    public static Intent createIntent(TXContext context, String key) {
        return createIntent(context, key, "", 0, 0);
    }

    public static Intent createIntent(TXContext context, String key, String param) {
        return createIntent(context, key, param, 0, 0);
    }

    public static Intent createIntent(TXContext context, String key, String param, int width, int height) {
        return createIntent(context, key, param, width, height, false);
    }

    /**
     * Width and height are stored as ratio extras, and a zero in either one turns off cropping in
     * onCreate.
     */
    public static Intent createIntent(TXContext context, String key, String param, int width, int height, boolean isCdb) {
        Intent intent = new Intent(context.getAndroidContext(), TXUploadImageActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        intent.putExtra(INTENT_IN_STR_KEY, key);
        intent.putExtra(INTENT_IN_STR_PARAM, param);
        intent.putExtra(INTENT_IN_INT_RATIO_X, width);
        intent.putExtra(INTENT_IN_INT_RATIO_Y, height);
        intent.putExtra(INTENT_IN_BOOL_IS_CDB, isCdb);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传图片");
        mKey = getIntent().getStringExtra(INTENT_IN_STR_KEY);
        mParam = getIntent().getStringExtra(INTENT_IN_STR_PARAM);
        mWidth = getIntent().getIntExtra(INTENT_IN_INT_RATIO_X, 0);
        mHeight = getIntent().getIntExtra(INTENT_IN_INT_RATIO_Y, 0);
        mIsCDB = getIntent().getBooleanExtra(INTENT_IN_BOOL_IS_CDB, false);

        mFileUploadService = TXCoreDataServiceManager.get(this).getFileUploadService();

        // If either dimension is 0, the picker opens without cropping; otherwise the cropper is
        // locked to width:height, so 16 and 9 give a 16:9 crop. In both branches, cancelling the
        // picker finishes the activity, since this screen has nothing else to show.
        if (mWidth == 0 || mHeight == 0)
            TXImagePickerHelper.selectImageWithCancelListener(this, new TXImagePickerHelperConfig(0), REQUEST_CODE_SELECT_IMAGE, new TXAlert.TXAlertOnCancelListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            });
        else {
            TXImagePickerHelperConfig config = new TXImagePickerHelperConfig(0);
            config.needCrop(true)
                    .withCropperRatio(mWidth, mHeight);
            TXImagePickerHelper.selectImageWithCancelListener(this, config, REQUEST_CODE_SELECT_IMAGE, new TXAlert.TXAlertOnCancelListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            });
        }

    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_upload_image);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending compression from calling back and starting an upload after
        // the activity is gone.
        super.onDestroy();
        if (mSelectImageSubscribe != null && !mSelectImageSubscribe.isUnsubscribed())
            mSelectImageSubscribe.unsubscribe();
        mImageOrigin = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK ends the activity, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            ArrayList<TXImageModel> imageModels = TXImagePicker.getResult(data);
            if (imageModels == null || imageModels.isEmpty())
                return;
            TXLoading.show(this);
            // Only the first picked image is used. Compression runs before the upload, and the
            // loading indicator stays up until the upload listener hides it.
            mSelectImageSubscribe = TXImageCompressionUtil.compressImage(this, imageModels.get(0))
                    .subscribe(new Action1<TXImageModel>() {
                        @Override
                        public void call(TXImageModel imageModel) {
                            TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel> updateListener = new TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel>() {
                                @Override
                                public void onProgress(long progress, long total, Object later) {
                                }

                                @Override
                                public void onDataBack(TXServiceResultModel request, TXFileResultModel result, Object later) {
                                    // The upload can finish after the activity is finishing or
                                    // destroyed, and this guard keeps the callback from touching
                                    // it then.
                                    if (!isActive())
                                        return;
                                    TXLoading.hide();
                                    // Code 0 counts as success. The server's id and url are paired
                                    // with the caller's original param so the receiver can match
                                    // the result to its request.
                                    if (request.code == 0) {
                                        if (result == null)
                                            return;
                                        UploadResult uploadResult = new UploadResult();
                                        uploadResult.id = result.id;
                                        uploadResult.url = result.url;
                                        uploadResult.param = mParam;
                                        TXStickyEventManager.getInstance()
                                                .sendEvent(mKey, uploadResult);
                                        // Sets RESULT_OK with no data, because the upload details
                                        // travel only in the sticky event.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else {
                                        TXTips.show(TXUploadImageActivity.this, request.message);
                                        // Sending null under the same key tells the waiting
                                        // receiver that the upload failed.
                                        TXStickyEventManager.getInstance().sendEvent(mKey, null);
                                        finish();
                                    }
                                }
                            };
                            // The second argument is 3 when the CDB flag was passed and 2
                            // otherwise. The file path and dimensions come from the compressed
                            // model, and progress callbacks are ignored.
                            if (mIsCDB) {
                                mFileUploadService.uploadImage(mImageOrigin, 3, imageModel.getCompressPath(), imageModel.getWidth(), imageModel.getHeight(), updateListener, null);
                            } else {
                                mFileUploadService.uploadImage(mImageOrigin, 2, imageModel.getCompressPath(), imageModel.getWidth(), imageModel.getHeight(), updateListener, null);
                            }
                        }
                    });
        }
    }

    /**
     * Payload of the sticky event sent on success: the uploaded file's id and url plus the param
     * given at launch.
     */
    static public class UploadResult {
        public long id;
        public String url;
        public String param;
    }
}
