/*
 * Full-screen pager of media with a shared-element zoom from the tapped thumbnail. launch starts
 * this activity and stores the views, medias and clamped start position in the
 * TXMediaBrowserManager singleton; onCreate reads the list and position back from that singleton,
 * not from the intent. On API 21 and up, the enter transition is postponed until the start page's
 * image view is about to draw. On leaving, the current page is reported to the manager and, if it
 * differs from the start page, becomes the return shared element. A tap closes the browser, a long
 * press offers to save the image, and a dot indicator follows the page when there are 2 to 20
 * items.
 */
package com.baijiahulian.tianxiao.ui.gallery.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.baijiahulian.common.image.IImageLoadListener;
import com.baijiahulian.common.image.ImageLoadError;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.imagebrowser.photodraweeview.OnPhotoTapListener;
import com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.vellelor.base.databinding.TxActivityImageBrowserBinding;
import com.baijiahulian.tianxiao.base.databinding.TxItemImageBrowserBinding;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageUtils;
import com.baijiahulian.tianxiao.manager.TXMediaBrowserManager;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.vellelor.ui.TXBaseActivity;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.databinding.DataBindingUtil;

public class TXMediaBrowserActivity extends TXBaseActivity {
    /**
     * The dot indicator is hidden for a single item or for more than this many.
     */
    private static final int MAX_DOT_COUNT = 20;

    private TxActivityImageBrowserBinding mBinding;
    /**
     * The clamped start page; on exit it is compared with the final page to decide whether the
     * shared element must be remapped.
     */
    private int mStartPosition;
    private MyAdapter mAdapter;

    public static void launch(Activity activity, TXContext context, List<View> views, ArrayList<TXMediaModel> medias,
                              int startPosition) {
        if (activity == null || views == null || medias == null || views.isEmpty() || medias.isEmpty()) {
            return;
        }
        // Uses the shorter list so both get calls stay in range. For example, 5 views, 3 medias
        // and start 4 give size 3 and position 2.
        int size = views.size() > medias.size() ? medias.size() : views.size();
        int position = startPosition >= size ? size - 1 : startPosition;
        View view = views.get(position);
        TXMediaModel mediaModel = medias.get(position);
        // A null view or model at the chosen position aborts before anything starts.
        if (view == null || mediaModel == null) {
            return;
        }

        Intent intent = new Intent(activity, TXMediaBrowserActivity.class);
        TXContextUtil.wrapIntent(intent, context);
        if (Build.VERSION.SDK_INT >= 21) {
            // The shared-element name is built from the position with the same format string that
            // MyAdapter uses to name each page's image view, so the thumbnail pairs with the
            // matching page.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, activity.getString(R.string.tx_transition_name_format, position));
            activity.startActivityForResult(intent, 0, options.toBundle());
        } else {
            activity.startActivity(intent);
            // Without scene transitions, a quick fade is used instead; finish applies the same
            // fade on the way out.
            activity.overridePendingTransition(R.anim.tx_quick_fade_in, R.anim.tx_quick_fade_out);
        }
        // The full lists and the clamped position go to the manager, where onCreate and the
        // calling side read them.
        TXMediaBrowserManager.getInstance().startBrowser(activity, views, medias, position);
    }

    public static void launch(Activity activity, TXContext context, View view, TXMediaModel model) {
        if (activity == null || view == null || model == null) {
            return;
        }
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view);
        ArrayList<TXMediaModel> mediaList = new ArrayList<>();
        mediaList.add(model);
        // A single item is wrapped into one-element lists and opened at index 0.
        launch(activity, context, viewList, mediaList, 0);
    }

    @Override
    public boolean bindContentView() {
        mBinding = (TxActivityImageBrowserBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_image_browser);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the window lay out past the screen decorations for a full-screen view; both flags
        // are added before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            // On enter, the Drawee scale animates from CENTER_CROP, as in the thumbnail, to
            // FIT_CENTER in the page; the return transition reverses this.
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
            // The enter transition waits until the start page's view is about to draw;
            // setStartPostTransition resumes it from instantiateItem.
            postponeEnterTransition();
        }

        ArrayList<TXMediaModel> mimageList = TXMediaBrowserManager.getInstance().getMediaList();
        mStartPosition = TXMediaBrowserManager.getInstance().getStartPosition();
        // With an empty or missing list, no adapter is created; finishAfterTransition checks
        // mAdapter for this.
        if (mimageList == null || mimageList.size() == 0) return;

        int size = mimageList.size();
        // The manager's position is clamped again against this list's size.
        mStartPosition = mStartPosition >= size ? size - 1 : mStartPosition;

        // The screen size serves as the decode size for models without positive dimensions.
        int w = DisplayUtils.getScreenWidthPixels(this);
        int h = DisplayUtils.getScreenHeightPixels(this);

        mAdapter = new MyAdapter(mimageList, mStartPosition, w, h);
        mAdapter.setPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the photo closes the browser through the return transition.
                supportFinishAfterTransition();
            }
        });
        mAdapter.setTransitionListener(new OnTransitionListener() {
            @Override
            public void onStart(View view) {
                setStartPostTransition(view);
            }
        });
        mAdapter.setLongClickListener(new OnLongClickListener() {
            @Override
            public void onLongClick(View view, final TXMediaModel model) {
                // The menu has a single item, which saves this page's media.
                TXAlert.showItems(TXMediaBrowserActivity.this, null, new String[]{getString(R.string.tx_save_image)}, new TXAlert.TXAlertItemOnclickListener() {
                    @Override
                    public void onItemClick(TXAlert alert, int position) {
                        alert.dismiss();
                        saveImage(model);
                    }
                });
            }
        });
        mBinding.vp.setAdapter(mAdapter);
        mBinding.vp.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.tx_cell_space_20));
        mBinding.vp.setCurrentItem(mStartPosition);
        // Dots appear for 2 to MAX_DOT_COUNT items; otherwise they stay hidden and no page
        // listener is added.
        if (size <= 1 || size > MAX_DOT_COUNT) {
            mBinding.dotView.setVisibility(View.GONE);
        } else {
            mBinding.dotView.setVisibility(View.VISIBLE);
            mBinding.dotView.init(size);
            mBinding.dotView.setSelected(mStartPosition);

            mBinding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mBinding.dotView.setSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void finishAfterTransition() {
        if (mBinding != null && mAdapter != null) {
            int finishPosition = mBinding.vp.getCurrentItem();
            // Tells the manager which page the user ended on, so the calling side can map back to
            // the matching thumbnail.
            TXMediaBrowserManager.getInstance().setFinishPosition(finishPosition);
            // Resets the current page's zoom before the return animation runs.
            mAdapter.onFinish(mBinding.vp.getCurrentItem());
            // When the user paged away from the start page, the return shared element becomes the
            // current page's view, found by the tag that instantiateItem sets to its transition
            // name.
            if (mStartPosition != finishPosition && mAdapter.getItem(finishPosition) != null) {
                View view = mBinding.vp.findViewWithTag(getString(R.string.tx_transition_name_format, finishPosition));
                setSharedElementCallback(view);
            }
        }
        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        super.finish();
        // Below API 21 there is no shared-element return, so the fade used by launch is applied
        // again.
        if (Build.VERSION.SDK_INT < 21) {
            overridePendingTransition(R.anim.tx_quick_fade_in, R.anim.tx_quick_fade_out);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setSharedElementCallback(final View view) {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Replaces whatever names the framework mapped with this one view, so the return
                // animation runs from the current page.
                if (view == null) return;
                names.clear();
                sharedElements.clear();

                names.add(view.getTransitionName());
                sharedElements.put(view.getTransitionName(), view);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStartPostTransition(final View sharedView) {
        sharedView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it fires once; returning false
                        // skips this frame's draw, so the transition starts from the laid-out
                        // view.
                        sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                        startPostponedEnterTransition();
                        return false;
                    }
                });
    }

    private void saveImage(TXMediaModel model) {
        TXLoading.show(this);
        TXImageUtils.saveImageToGallery(this, model.getUrl(), new TXBaseDataService.TXDataServiceListener() {
            @Override
            public void onDataBack(TXServiceResultModel result, final Object objectData) {
                // If the result arrives when isActive() is false, no loading or tip UI is touched.
                if (!isActive()) return;
                TXLoading.hide();
                // A code of 0 counts as success; any other code shows the result's message.
                if (0L == result.code) {
                    TXTips.show(TXMediaBrowserActivity.this, getString(R.string.tx_save_success));
                } else {
                    TXTips.show(TXMediaBrowserActivity.this, result.message);
                }
            }
        });
    }

    interface OnTransitionListener {
        void onStart(View view);
    }

    interface OnLongClickListener {
        void onLongClick(View view, TXMediaModel imageModel);
    }

    /**
     * Pager adapter that builds one zoomable Drawee page per media, records each page view by
     * position for onFinish, and names each page so the shared-element transition can find it.
     */
    static class MyAdapter extends PagerAdapter {
        private OnPhotoTapListener mTapListener;
        private OnTransitionListener mTransitionListener;
        private OnLongClickListener mLongClickListener;
        private ArrayList<TXMediaModel> mImageList;
        /**
         * Filled in instantiateItem and keyed by page position; onFinish looks up the current page
         * here.
         */
        private SparseArray<PhotoDraweeView> mViewArrays;
        private int mStartPosition;
        private int mDefaultWidth, mDefaultHeight;

        public MyAdapter(ArrayList<TXMediaModel> imageList, int startPosition, int defaultWidth, int defaultHeight) {
            mImageList = imageList;
            mStartPosition = startPosition;
            mDefaultWidth = defaultWidth;
            mDefaultHeight = defaultHeight;
            mViewArrays = new SparseArray<>();
        }

        public void setPhotoTapListener(OnPhotoTapListener tapListener) {
            mTapListener = tapListener;
        }

        public void setTransitionListener(OnTransitionListener transitionListener) {
            mTransitionListener = transitionListener;
        }

        public void setLongClickListener(OnLongClickListener longClickListener) {
            mLongClickListener = longClickListener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The item is inflated without a parent and attached below with MATCH_PARENT in both
            // directions.
            final TxItemImageBrowserBinding binding = (TxItemImageBrowserBinding) DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.tx_item_image_browser, null, false);
            binding.imageView.setOnPhotoTapListener(mTapListener);
            mViewArrays.put(position, binding.imageView);

            final TXMediaModel imageModel = getItem(position);
            if (imageModel != null) {
                ImageOptions.Builder builder = new ImageOptions.Builder();
                // The decode size stays at the screen size unless both model dimensions are
                // positive; for example, a model of 800 by 0 uses the screen size.
                int width = mDefaultWidth, height = mDefaultHeight;
                if (imageModel.getHeight() > 0 && imageModel.getWidth() > 0) {
                    width = imageModel.getWidth();
                    height = imageModel.getHeight();
                }

                builder.setScaleTypeOnImage(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnFail(R.drawable.tx_ic_img_fail);
                builder.setScaleTypeOnFail(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnEmpty(R.drawable.tx_ic_img_placeholder);
                builder.setScaleTypeOnLoading(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnLoading(R.color.tx_transparent);
                builder.setImageSize(new ImageOptions.ImageSize(width, height));
                IImageLoadListener loadListener = new IImageLoadListener() {
                    @Override
                    public void onFailed(String s, View view, ImageLoadError imageLoadError) {
                        binding.pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String s, View view, Bitmap bitmap, int width, int height) {
                        // 纠正一次图片的宽高
                        if (width > 0 && height > 0) {
                            binding.imageView.update(width, height);
                        }
                        binding.pb.setVisibility(View.GONE);
                    }
                };
                // The source is tried in this order: the URL, then the local file path, then an
                // empty string, all with the same options.
                if (!TextUtils.isEmpty(imageModel.getUrl())) {
                    ImageLoader.displayImage(imageModel.getUrl(), binding.imageView, builder.build(), loadListener);
                } else if (!TextUtils.isEmpty(imageModel.getFilePath())) {
                    ImageLoader.displayImage(new File(imageModel.getFilePath()), binding.imageView, builder.build(), loadListener);
                } else {
                    ImageLoader.displayImage("", binding.imageView, builder.build(), loadListener);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The transition name and tag are both the formatted position, matching the
                    // name launch passes and the tag finishAfterTransition searches for.
                    String transitionName = binding.imageView.getContext().getString(R.string.tx_transition_name_format, position);
                    binding.imageView.setTransitionName(transitionName);
                    binding.imageView.setTag(transitionName);
                    // Only the start page resumes the postponed enter transition, and only once
                    // its image view is set up.
                    if (position == mStartPosition && mTransitionListener != null) {
                        mTransitionListener.onStart(binding.imageView);
                    }
                }
                binding.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(v, imageModel);
                        }
                        // Returning true marks the long press as handled.
                        return true;
                    }
                });
            }
            // The two -1 values are MATCH_PARENT for width and height.
            container.addView(binding.getRoot(), -1, -1);

            return binding.getRoot();
        }

        @Override
        public int getCount() {
            return mImageList == null ? 0 : mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's root view itself, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public TXMediaModel getItem(int position) {
            if (mImageList == null) return null;
            // ArrayList.get throws for a position outside the list.
            return mImageList.get(position);
        }

        public void onFinish(int position) {
            // setScale(1f, true) zooms the page back to its unscaled size with animation.
            mViewArrays.get(position).setScale(1f, true);
        }
    }

}
