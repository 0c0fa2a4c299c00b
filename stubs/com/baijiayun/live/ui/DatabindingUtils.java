/** Stand-in for the maker's live-room UI SDK (not served): the image loading its bindings use. */
package com.baijiayun.live.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class DatabindingUtils {

    private DatabindingUtils() {
    }

    /**
     * Clears the view, then shows the image at url once Fresco has it. An empty url, or Fresco not
     * started, leaves the view empty.
     */
    public static void loadImg(final ImageView view, final String url) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(null);
        // Remembers which image the view waits for, so that a late result for an earlier url
        // (a recycled list row) is dropped.
        view.setTag(R.id.tx_ids_image_tag, url);
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled() || !url.equals(view.getTag(R.id.tx_ids_image_tag))) {
                    return;
                }
                // The pipeline may free its bitmap after this call, so the view gets a copy.
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                view.setImageBitmap(bitmap.copy(config, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The view stays empty.
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
