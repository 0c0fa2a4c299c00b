/*
 * Demo screen that opens the image picker in several modes, shows returned images as thumbnails in
 * a three-column grid, and passes them to upload. onActivityResult refreshes the adapter, then
 * either runs an RxJava compression chain over every image or uploads the first one as is; the
 * chain's subscription is kept so onDestroy can cancel it.
 */
package com.baijiahulian.tianxiao.ui.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageCompressionUtil;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.ui.gallery.TXImageItemDecoration;
import com.baijiahulian.tianxiao.ui.gallery.TXImagePickerHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 图片选择例子
 */
public class TXImagePickerDemoActivity extends TXBaseActivity implements View.OnClickListener {
    private static final String TAG = "TXImagePickerDemoActivity";
    /**
     * Request codes tell onActivityResult which path to take: PICK_REQUEST_CODE uploads the first
     * image unchanged, while COMPRESS_REQUEST_CODE compresses every returned image first.
     */
    private static final int PICK_REQUEST_CODE = 2048;
    private static final int COMPRESS_REQUEST_CODE = 3048;
    private RecyclerView mRecyclerView;

    private Subscription mSubscription;

    public static void launch(TXContext context) {
        Intent intent = new Intent(context.getAndroidContext(), TXImagePickerDemoActivity.class);
        context.getAndroidContext().startActivity(intent);
    }

    @Override
    public boolean bindContentView() {
        setContentView(R.layout.tx_image_picker_demo_activity);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_single).setOnClickListener(this);
        findViewById(R.id.btn_single_compress).setOnClickListener(this);
        findViewById(R.id.btn_single_crop).setOnClickListener(this);
        findViewById(R.id.btn_single_crop_max_wh).setOnClickListener(this);
        findViewById(R.id.btn_multi).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        // The adapter is created here because onActivityResult writes each result into it.
        mRecyclerView = (RecyclerView) findViewById(R.id.media_recycle_view);
        mAdapter = new MediaResultAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new TXImageItemDecoration(this, 8));
        mRecyclerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button chooses a picker mode; only btn_single uses PICK_REQUEST_CODE, and every
        // other mode returns under COMPRESS_REQUEST_CODE and so gets compressed. Unmatched ids,
        // such as the grid's, fall through with no action.
        int id = v.getId();
        if (id == R.id.btn_single) {
            TXImagePickerHelper.selectImageWithSingleType(TXImagePickerDemoActivity.this, PICK_REQUEST_CODE);
        } else if (id == R.id.btn_single_compress) {
            TXImagePickerHelper.selectImageWithSingleType(TXImagePickerDemoActivity.this, COMPRESS_REQUEST_CODE);
        } else if (id == R.id.btn_single_crop) {
            TXImagePickerHelper.selectImageWithCropper(TXImagePickerDemoActivity.this, 0, 0, COMPRESS_REQUEST_CODE);
        } else if (id == R.id.btn_single_crop_max_wh) {
            TXImagePickerHelper.selectImageWithCropper(TXImagePickerDemoActivity.this, 16, 9, COMPRESS_REQUEST_CODE);
        } else if (id == R.id.btn_multi) {
            TXImagePickerHelper.selectImageWithMultipleType(TXImagePickerDemoActivity.this, 9, COMPRESS_REQUEST_CODE);
        } else if (id == R.id.btn_camera) {
            TXImagePickerHelper.selectImageFromCamera(TXImagePickerDemoActivity.this, COMPRESS_REQUEST_CODE);

        }
    }

    MediaResultAdapter mAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the grid and its contents as they were.
        if (resultCode == RESULT_OK) {
            mRecyclerView.setVisibility(View.VISIBLE);
            List<TXImageModel> list = TXImagePickerHelper.getResult(data);

            // The adapter is updated before the empty check; a null list keeps the old thumbnails,
            // while an empty list clears the grid and stops here.
            mAdapter.setList(list);
            if (list == null || list.isEmpty()) {
                return;
            }

            // flatMap turns each picked image into its own compression Observable and merges them,
            // so upload runs once per compressed image, in the order they complete; the error
            // handler only logs, and one failure ends the whole stream.
            if (requestCode == COMPRESS_REQUEST_CODE) {

                // 图片压缩调用代码
                mSubscription = Observable.from(list).flatMap(new Func1<TXImageModel, Observable<TXImageModel>>() {
                    @Override
                    public Observable<TXImageModel> call(TXImageModel o) {

                        TXLog.d(TAG, "compress " + o.toString());

                        Observable<TXImageModel> compressImage = TXImageCompressionUtil.compressImage(TXImagePickerDemoActivity.this, o);

                        return compressImage;
                    }
                }).subscribe(new Action1<TXImageModel>() {
                    @Override
                    public void call(TXImageModel txImageModel) {
                        // 得到压缩后的Model
                        TXLog.d(TAG, "compressd " + txImageModel);
                        upload(txImageModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Images compressed before the error were already uploaded; the rest are
                        // dropped.
                        if (throwable != null) {
                            TXLog.d(TAG, "compressImage onError " + throwable.getMessage());
                        }
                    }
                });
            } else {
                // Without compression only the first image goes to upload, which fits the
                // single-pick mode that uses this request code.
                upload(list.get(0));
            }
        }
    }

    // Left empty in this demo.
    private void upload(TXImageModel imageModel) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any compression still running so its callbacks do not reach a destroyed
        // activity.
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

    /**
     * Adapter backing the grid: setList copies the picker result into its own list and refreshes
     * every row, and each bound row shows that image's thumbnail.
     */
    class MediaResultAdapter extends RecyclerView.Adapter {

        private ArrayList<TXImageModel> mList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_image_picker_demo, parent, false);
            // Each cell is at least a quarter of the grid's measured height, e.g. 1200 px gives
            // 300 px; before the grid is measured this is 0.
            view.setMinimumHeight(parent.getMeasuredHeight() / 4);
            return new MediaViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MediaViewHolder) {
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                TXImageModel media = mList.get(position);
                System.out.println("TXImagePickerDemoActivity " + media.toString());

                String thumbnailPath = media.getThumbnailPath();

                TXImagePickerManager.getInstance().displayThumbnail(mediaViewHolder.mImageView, thumbnailPath, 150, 150);

                mediaViewHolder.itemView.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        void setList(List<TXImageModel> list) {
            // A null list is ignored, keeping the current rows; otherwise the old rows are
            // replaced, not appended to.
            if (list == null) {
                return;
            }
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        List<TXImageModel> getMedias() {
            // Returns null when the list is empty or its first entry is null, otherwise the
            // adapter's own list, not a copy.
            if (mList == null || mList.size() <= 0 || mList.get(0) == null) {
                return null;
            } else {
                return mList;
            }
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        MediaViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.media_item);
        }
    }
}
