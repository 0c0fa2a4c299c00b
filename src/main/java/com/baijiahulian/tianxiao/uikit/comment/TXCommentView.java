/*
 * Renders one comment as a FrameLayout holding text, voice clips, images and videos. The JSON
 * overload of setContent sorts parsed sections by type code into lists, and the list overload
 * rebuilds the voice rows, the text block with an optional red draft tag, and either one large
 * preview or two grids. Truncation of the text is only known after layout, so processTextLines
 * runs from a posted runnable and shows or hides the full-text toggle. Clicks on the large preview
 * and on grid items end in onImagePreview, which forwards media models to the listener, or
 * onPlayClick, which starts the video player with the context from setTxContent.
 */
package com.baijiahulian.tianxiao.uikit.comment;

import com.baijiahulian.vellelor.uikit.comment.TXCommentGridAdapter;
import com.baijiahulian.vellelor.uikit.comment.TXCommentListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.databinding.TxLayoutCommentViewBinding;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageUtils;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.tianxiao.views.audio.TXAudioView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBindingUtil;

/**
 * Implements the grid adapter's click interface so that grid items and the single large preview
 * share the same preview and play handlers.
 */
public class TXCommentView extends FrameLayout implements TXCommentGridAdapter.OnClickListener {

    /**
     * Inflated in init and attached to this view; every child view is reached through this
     * binding.
     */
    private TxLayoutCommentViewBinding mBinding;

    /**
     * May be null, in which case image preview requests are dropped.
     */
    private TXCommentListener mListener;

    /**
     * Passed to the video player launch calls; it stays null until setTxContent is called.
     */
    private TXContext mTxContext;
    /**
     * Unlimited by default; reapplied to the text view on each new content and whenever the
     * full-text toggle collapses.
     */
    private int mMaxTextLine = Integer.MAX_VALUE;
    /**
     * A pixel value, because getDimension returns pixels.
     */
    private float mContentTextSize;

    public TXCommentView(@NonNull Context context) {
        this(context, null);
    }

    public TXCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXCommentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXCommentView, defStyleAttr, 0);
        // The dimension resource is the fallback, and the contentTextSize attribute overrides it
        // when it is set.
        mContentTextSize = getResources().getDimension(R.dimen.TX_FT_32);
        if (a != null) {
            mMaxTextLine = a.getInt(R.styleable.TXCommentView_maxTextLine, Integer.MAX_VALUE);
            mContentTextSize = a.getDimension(R.styleable.TXCommentView_contentTextSize, mContentTextSize);
        }
        a.recycle();
        // Must run after the attributes are read, because init applies mMaxTextLine and
        // mContentTextSize to the text view.
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        mBinding = (TxLayoutCommentViewBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tx_layout_comment_view, this, true);
        mBinding.tvText.setMaxLines(mMaxTextLine);
        // Uses COMPLEX_UNIT_PX because the stored size is already in pixels; sp units would scale
        // it a second time.
        mBinding.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
    }

    public void setListener(TXCommentListener l) {
        mListener = l;
    }

    public void setTxContent(TXContext context) {
        this.mTxContext = context;
    }

    public void setMaxTextLine(int maxTextLine) {
        this.mMaxTextLine = maxTextLine;
        mBinding.tvText.setMaxLines(mMaxTextLine);
        // Posted because the text layout is only rebuilt after the new line limit takes effect;
        // checking at once would read stale truncation.
        mBinding.tvText.post(new Runnable() {
            @Override
            public void run() {
                processTextLines();
            }
        });
    }

    /**
     * @param content 点评内容
     * @param data    自带数据
     */
    public void setContent(String content, final Object data) {
        // Same as the three-argument form with the draft flag off.
        setContent(false, content, data);
    }

    /**
     * @param isError 草稿
     * @param content 点评内容
     * @param data    自带数据
     */
    public void setContent(boolean isError, String content, Object data) {
        StringBuilder text = new StringBuilder();
        List<TXRichTextLocalModel> voices = new ArrayList<>();
        List<TXRichTextLocalModel> images = new ArrayList<>();
        List<TXRichTextLocalModel> videos = new ArrayList<>();

        // parse json
        JsonArray contentSections = TXJsonUtil.parseArray(content);
        if (contentSections != null && contentSections.size() > 0) {
            for (JsonElement section : contentSections) {
                // Sections that yield no model are skipped without affecting the rest.
                TXRichTextLocalModel model = TXRichTextLocalModel.modelWithJson(section);
                if (model == null) {
                    continue;
                }

                // Type 1 sections are joined with newlines; for example, sections text "a", image,
                // text "b" produce the text "a\nb" and one image.
                if (model.type == 1) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(model.value);
                } else if (model.type == 3) {
                    voices.add(model);
                } else if (model.type == 2) {
                    images.add(model);
                } else if (model.type == 4) {
                    videos.add(model);
                }
            }
        }
        // When the JSON is null or has no sections, all lists are empty and the text is the empty
        // string, so the view shows nothing.
        setContent(isError, text.toString(), voices, images, videos, data);
    }

    /**
     * 图片和视频合计只有一个时显示大图，否则以网格显示
     *
     * @param isError 草稿
     * @param content 文本内容
     * @param voices  语音
     * @param images  图片
     * @param videos  视频
     * @param data    自带数据
     */
    public void setContent(boolean isError, String content, List<TXRichTextLocalModel> voices, List<TXRichTextLocalModel> images, List<TXRichTextLocalModel> videos, Object data) {
        // Clears the previous content so that repeated calls do not stack voice rows or leave old
        // grids showing.
        mBinding.llVoices.removeAllViews();
        mBinding.gvImages.setVisibility(GONE);
        mBinding.gvVideos.setVisibility(GONE);

        // parse text
        SpannableStringBuilder text = new SpannableStringBuilder();
        // For a draft, the tag is prefixed; when there is no text and no media at all, a "none"
        // string follows the tag so the block is not just the tag.
        if (isError) {
            String draft = getResources().getString(R.string.tx_draft_tag);
            text.append(draft);
            if (TextUtils.isEmpty(content) && (voices == null || voices.isEmpty()) && (images == null || images.isEmpty()) && (videos == null || videos.isEmpty())) {
                text.append(getResources().getString(R.string.tx_content_none));
            } else {
                text.append(content);
            }
            // The red span covers only the tag, from 0 to draft.length(), leaving the content in
            // the normal color.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.TX_CO_RED)), 0, draft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text.append(content);
        }
        // An empty result hides the whole text block and clears the old text.
        if (TextUtils.isEmpty(text)) {
            mBinding.llText.setVisibility(GONE);
            mBinding.tvText.setText(null);
        } else {
            mBinding.llText.setVisibility(VISIBLE);
            // The full-text toggle may have set the limit to MAX_VALUE, so the configured limit is
            // applied again and the toggle is reset to collapsed before the new text is shown.
            mBinding.tvText.setMaxLines(mMaxTextLine);
            mBinding.tvFullText.setSelected(false);
            mBinding.tvText.setText(text);
            // Truncation is checked after layout because getLayout and the ellipsis counts are not
            // ready right after setText.
            mBinding.tvText.post(new Runnable() {
                @Override
                public void run() {
                    processTextLines();
                }
            });
        }

        // parse voices
        if (voices != null && !voices.isEmpty()) {
            for (int index = 0; index < voices.size(); index++) {
                Object voiceData;
                if (data != null) {
                    // Each voice view gets a distinct tag built from the data and its index; for
                    // example, data "42" gives "42_0" and "42_1" for two clips. Null data is
                    // passed on as null.
                    voiceData = data.toString() + "_" + index;
                } else {
                    voiceData = data;
                }
                addVoiceView(voices.get(index), voiceData);
            }
        }

        // parse videos & images
        int count = (images == null ? 0 : images.size()) + (videos == null ? 0 : videos.size());
        // With exactly one image or video in total, a sized large preview is shown. With zero or
        // two or more, the large preview is hidden, and any non-empty list gets its own grid.
        if (count == 1) {
            if (images != null && !images.isEmpty()) {
                showBigImage(images.get(0));
            } else if (videos != null && !videos.isEmpty()) {
                showBigImage(videos.get(0));
            }
        } else {
            mBinding.rlBigImage.setVisibility(GONE);
            // images
            if (images != null && !images.isEmpty()) {
                // Each grid gets its own adapter with this view as its click receiver; the data is
                // set after the adapter is attached.
                TXCommentGridAdapter imageAdapter = new TXCommentGridAdapter(this);
                mBinding.gvImages.setAdapter(imageAdapter);
                mBinding.gvImages.setVisibility(VISIBLE);
                imageAdapter.setData(images);
            }
            // videos
            if (videos != null && !videos.isEmpty()) {
                TXCommentGridAdapter videoAdapter = new TXCommentGridAdapter(this);
                mBinding.gvVideos.setAdapter(videoAdapter);
                mBinding.gvVideos.setVisibility(VISIBLE);
                videoAdapter.setData(videos);
            }
        }
    }

    private void addVoiceView(TXRichTextLocalModel model, Object data) {
        // Inflated without attaching so the row can be added explicitly before the audio view is
        // initialised with the clip's URL, local path, length and tag.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tx_layout_comment_voice, mBinding.llVoices, false);
        TXAudioView av_voice = (TXAudioView) view.findViewById(R.id.av_voice);
        mBinding.llVoices.addView(view);
        av_voice.initWithSoundUrl(model.value, model.filePath, model.seconds, data);
    }

    private void processTextLines() {
        //判断文字是否被截断以便显示全文按钮
        Layout textLayout = mBinding.tvText.getLayout();
        if (textLayout == null) {
            return;
        }
        // Caps the checked line at the configured limit. For example, with a limit of 3 and 5
        // reported lines, line index 2 is checked; a non-zero ellipsis count there means the text
        // was cut.
        int lineCounts = Math.min(mMaxTextLine, mBinding.tvText.getLineCount());
        if (lineCounts < 1) {
            return;
        }
        int ellipsisCount = textLayout.getEllipsisCount(lineCounts - 1);
        if (ellipsisCount > 0) {
            mBinding.tvFullText.setText(R.string.tx_full_text);
            mBinding.tvFullText.setVisibility(VISIBLE);
            // The toggle's selected state records whether the text is expanded; each click flips
            // between the configured limit and unlimited lines and swaps the label.
            mBinding.tvFullText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBinding.tvFullText.isSelected()) {
                        mBinding.tvText.setMaxLines(mMaxTextLine);
                        mBinding.tvFullText.setText(R.string.tx_full_text);
                        mBinding.tvFullText.setSelected(false);
                    } else {
                        mBinding.tvText.setMaxLines(Integer.MAX_VALUE);
                        mBinding.tvFullText.setText(R.string.tx_reduce_text);
                        mBinding.tvFullText.setSelected(true);
                    }
                }
            });
        } else {
            // Text that fits hides the toggle and drops its click handler.
            mBinding.tvFullText.setVisibility(GONE);
            mBinding.tvFullText.setOnClickListener(null);
        }
    }

    private void showBigImage(final TXRichTextLocalModel item) {
        mBinding.rlBigImage.setVisibility(VISIBLE);
        int screenWidthPixels = DisplayUtils.getScreenWidthPixels(mBinding.ivImage.getContext());
        int screenHeightPixels = DisplayUtils.getScreenHeightPixels(mBinding.ivImage.getContext());
        // The preview is bounded between 80 dp and two fifths of the screen in each direction; for
        // example, a 1080 px wide screen allows at most 432 px of width.
        int maxWidth = screenWidthPixels * 2 / 5;
        int maxHeight = screenHeightPixels * 2 / 5;
        final Point displaySize = TXImageUtils.getDisplaySize(
                DisplayUtils.dip2px(getContext(), 80),
                maxWidth,
                DisplayUtils.dip2px(getContext(), 80),
                maxHeight,
                item.width,
                item.height);

        // The cast requires the preview's parent to use LinearLayout params. The size is written
        // into the params and applied with setLayoutParams in a posted runnable, which requests a
        // new layout.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.rlBigImage.getLayoutParams();
        params.width = displaySize.x;
        params.height = displaySize.y;
        mBinding.rlBigImage.post(new Runnable() {
            @Override
            public void run() {
                mBinding.rlBigImage.setLayoutParams(params);
            }
        });

        final ImageOptions imageOptions = TXImageLoaderUtils.createDefaultImageOptions();
        // The image is requested at the computed display size.
        imageOptions.setImageSize(new ImageOptions.ImageSize(displaySize.x, displaySize.y));
        // For a video, the remote cover is used when present; otherwise the local cover file is
        // used. A tap plays the video, and the size, duration and play icon are shown.
        if (item.type == 4) {
            if (TextUtils.isEmpty(item.cover)) {
                ImageLoader.displayImage(new File(item.coverPath), mBinding.ivImage, imageOptions);
            } else {
                ImageLoader.displayImage(item.cover, mBinding.ivImage, imageOptions);
            }
            mBinding.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayClick(item);
                }
            });
            mBinding.tvFileSize.setText(item.getFileSizeStr());
            mBinding.tvDuration.setText(item.getDurationStr());
            mBinding.rlVideoInfo.setVisibility(VISIBLE);
            mBinding.ivPlay.setVisibility(VISIBLE);
        } else if (item.type == 2) {
            // For an image, the remote value is used when present; otherwise the local file is
            // used. The video overlays are hidden because these views are shared with the video
            // case.
            if (TextUtils.isEmpty(item.value)) {
                ImageLoader.displayImage(new File(item.filePath), mBinding.ivImage, imageOptions);
            } else {
                ImageLoader.displayImage(item.value, mBinding.ivImage, imageOptions);
            }
            mBinding.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the single image in one-item lists at index 0, matching the signature
                    // used for grid previews.
                    List<View> views = new ArrayList<>();
                    views.add(mBinding.ivImage);
                    List<TXRichTextLocalModel> models = new ArrayList<>();
                    models.add(item);
                    onImagePreview(views, models, 0);
                }
            });
            mBinding.rlVideoInfo.setVisibility(GONE);
            mBinding.ivPlay.setVisibility(GONE);
        }
    }

    /**
     * Converts each local model to a media model before forwarding; nothing happens when no
     * listener is set.
     */
    @Override
    public void onImagePreview(List<View> views, List<TXRichTextLocalModel> models, int currentIndex) {
        if (mListener != null) {
            ArrayList<TXMediaModel> mediaModels = new ArrayList<>();
            for (TXRichTextLocalModel model : models) {
                mediaModels.add(model.getMediaModel());
            }
            mListener.onImagePreview(views, mediaModels, currentIndex);
        }
    }

    /**
     * Acts only on type 4 items. A non-empty value means an online video with a remote cover;
     * otherwise the local file path and local cover path are used.
     */
    @Override
    public void onPlayClick(TXRichTextLocalModel item) {
        if (item != null && item.type == 4) {
            if (!TextUtils.isEmpty(item.value)) { // play online video
                TXVideoPlayerActivity.launchForOnlineVideo(mTxContext, item.value, item.cover, item.size);
            } else { // play local video
                TXVideoPlayerActivity.launchForLocalVideo(mTxContext, item.filePath, item.coverPath, item.size);
            }
        }
    }
}
