/*
 * Gathers a comment from typed text, one voice clip, an image grid and a video grid, and uploads
 * local media in the background. Content comes in through setData (from JSON or from parts), the
 * addAudio, addImages and addVideos methods, or restored instance state. Each of these paths tags
 * the models it keeps with their kind (0 image, 1 audio, 2 video), shows or hides the matching
 * section and calls the content-changed listener. Added images pass through an RxJava chain that
 * compresses, uploads, then refreshes or drops each item, while a voice goes straight to the
 * upload service. Every upload's cancel handle is kept in mCancelList so destroy, which also runs
 * on detach, can stop them. The upload service and the video player are reached through the
 * context given to setTxContent, so that call comes before any media is added.
 */
package com.baijiahulian.tianxiao.uikit.comment;

import com.baijiahulian.vellelor.uikit.comment.TXCommentContentChangedListener;
import com.baijiahulian.vellelor.uikit.comment.TXCommentEditGridAdapter;
import com.baijiahulian.vellelor.uikit.comment.TXCommentEditInterface;
import com.baijiahulian.vellelor.uikit.comment.TXCommentListener;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXImageCompressionUtil;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXCoreDataServiceManager;
import com.baijiahulian.tianxiao.model.TXCommentContentModel;
import com.baijiahulian.tianxiao.model.TXFileResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.service.TXBaseDataService;
import com.baijiahulian.tianxiao.service.TXServiceResultModel;
import com.baijiahulian.tianxiao.ui.video.player.TXVideoPlayerActivity;
import com.baijiahulian.vellelor.views.TXAlert;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXLoading;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.tianxiao.views.audio.TXAudioView;
import com.baijiahulian.vellelor.views.text.TXEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 评论编辑控件，输入控件基于{@link TXEditText}，含有选择图片列表等相关功能
 */
public class TXCommentEditView extends LinearLayout implements TXCommentEditGridAdapter.OnClickListener, TXCommentEditInterface {

    /**
     * Log tag for the upload pipeline messages.
     */
    public static final String TAG = "TXCommentView";
    /**
     * Defaults used when the XML attributes are absent: 999 characters, 6 images and 1 video. The
     * image and video limits are only read by the isReach and getMax accessors.
     */
    private static final int DEFAULT_MAX_CONTENT_LENGTH = 999;
    private static final int DEFAULT_MAX_IMAGE_NUMBER = 6;
    private static final int DEFAULT_MAX_VIDEO_NUMBER = 1;
    /**
     * Child views found by id in init after inflating the layout; the text field also receives the
     * hint and the length limit.
     */
    private TXEditText mEtContent;
    private TXAudioView mAvVoice;
    private TXGridView mGvImages;
    private TXGridView mGvVideos;

    /**
     * Two separate adapters share this view as their click listener, so onPlayClick, onDeleteClick
     * and onPictureClick get events from both grids and tell them apart by the model's type tag.
     */
    private TXCommentEditGridAdapter mImageAdapter;
    private TXCommentEditGridAdapter mVideoAdapter;

    /**
     * Called after text edits and after every setData, add and delete; it is not called when the
     * image pipeline removes an item whose upload failed.
     */
    private TXCommentContentChangedListener mTextChangedListener;  // 内容变化监听

    /**
     * Receives image preview requests forwarded from onPictureClick; set through
     * setPictureClickListener.
     */
    private TXCommentListener txCommentListener;

    private LinearLayout mLayout;

    /**
     * Start at the defaults and are overwritten from XML attributes in the constructors.
     */
    private int mMaxContentLength = DEFAULT_MAX_CONTENT_LENGTH;
    private int mMaxImagesCount = DEFAULT_MAX_IMAGE_NUMBER;
    private int mMaxVideoCount = DEFAULT_MAX_VIDEO_NUMBER;

    /**
     * Hint read from XML, applied to the text field in init and replaceable through
     * setContentHint.
     */
    private String mContentHints;
    /**
     * Holds the chain started by the latest addImages call; destroy unsubscribes it, and uploads
     * that have already started are cancelled separately through mCancelList.
     */
    private Subscription mSelectImageSubscribe;

    /**
     * Null when no voice is attached; set by setData, addAudio or restore and cleared by
     * deleteAudio. Its id stays at or below zero until the uploadAudio callback stores the server
     * id, which isUploadingFile checks.
     */
    private TXMediaModel mAudio;  // 音频
    /**
     * Concurrent queue so handles can be added while destroy iterates it; destroy cancels every
     * entry and then sets the field to null, after which new handles are no longer recorded.
     */
    private ConcurrentLinkedQueue<TXResourceManager.Cancelable> mCancelList = new ConcurrentLinkedQueue<>();
    /**
     * Row holding the voice player and its delete icon; its visibility follows whether a voice is
     * attached.
     */
    private View mllVoice;
    private ImageView mIvVoiceDelete;
    /**
     * Context from setTxContent, passed to the upload service manager and to the video player
     * launches.
     */
    private TXContext mTxContext;
    /**
     * Android context from the constructor, used for inflation, dialogs, the loading indicator and
     * image compression.
     */
    private Context mContext;

    /**
     * Code-only constructor; with no attributes every limit stays at its default.
     */
    public TXCommentEditView(Context context) {
        this(context, null);
    }

    public TXCommentEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the hint and limits from the TXCommentEditView styleable and recycles the array before
     * init. init must come after this because it applies the hint and the length limit just read.
     */
    public TXCommentEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXCommentEditView, defStyleAttr, 0);
        if (null != a) {
            mContentHints = a.getString(R.styleable.TXCommentEditView_contentHints);
            mMaxContentLength = a.getInt(R.styleable.TXCommentEditView_maxContentLength, DEFAULT_MAX_CONTENT_LENGTH);
            mMaxImagesCount = a.getInt(R.styleable.TXCommentEditView_maxImagesCount, DEFAULT_MAX_IMAGE_NUMBER);
            mMaxVideoCount = a.getInt(R.styleable.TXCommentEditView_maxVideoCount, DEFAULT_MAX_VIDEO_NUMBER);
        }
        a.recycle();
        this.mContext = context;
        init();
    }

    /**
     * Same as the three-argument constructor but also passes defStyleRes. The annotation marks it
     * for API 21 (Lollipop) and up, where the matching LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXCommentEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXCommentEditView, defStyleAttr, defStyleRes);
        if (null != a) {
            mContentHints = a.getString(R.styleable.TXCommentEditView_contentHints);
            mMaxContentLength = a.getInt(R.styleable.TXCommentEditView_maxContentLength, DEFAULT_MAX_CONTENT_LENGTH);
            mMaxImagesCount = a.getInt(R.styleable.TXCommentEditView_maxImagesCount, DEFAULT_MAX_IMAGE_NUMBER);
            mMaxVideoCount = a.getInt(R.styleable.TXCommentEditView_maxVideoCount, DEFAULT_MAX_VIDEO_NUMBER);
        }
        a.recycle();
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout with this view as root, so the returned view is this LinearLayout
     * itself, then wires the listeners and both adapters.
     */
    private void init() {

        mLayout = (LinearLayout) inflate(mContext, R.layout.tx_layout_comment_edit_view, this);

        mEtContent = (TXEditText) mLayout.findViewById(R.id.tx_comment_view_et_content);
        mAvVoice = (TXAudioView) mLayout.findViewById(R.id.av_voice);
        mGvImages = (TXGridView) mLayout.findViewById(R.id.gv_images);
        mGvVideos = (TXGridView) mLayout.findViewById(R.id.gv_videos);
        mllVoice = mLayout.findViewById(R.id.ll_voice);
        mIvVoiceDelete = (ImageView) mLayout.findViewById(R.id.iv_voice_delete);
        // Only afterTextChanged is used, so the listener fires once per finished edit, including
        // the setText done by setData.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.onContentChange();
                }
            }
        });
        // The delete icon uses the same confirm dialog as grid items; mAudio's type 1 routes it to
        // deleteAudio, and with no voice the null check in onDeleteClick makes the click do
        // nothing.
        mIvVoiceDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(mAudio);
            }
        });

        mImageAdapter = new TXCommentEditGridAdapter(this);
        mGvImages.setAdapter(mImageAdapter);
        mVideoAdapter = new TXCommentEditGridAdapter(this);
        mGvVideos.setAdapter(mVideoAdapter);

        mEtContent.setHint(mContentHints);  // 设置ContentHint
        mEtContent.setLimitLength(mMaxContentLength);  // 设置最大字数限制
    }

    /**
     * mTxContext is read when an upload starts, so it needs to be set before media is added.
     */
    public void setTxContent(TXContext txContext) {
        this.mTxContext = txContext;
    }

    /**
     * 初始化contentHints
     *
     * @param contentHints hint
     */
    public void setContentHint(String contentHints) {
        // Stores the hint as well, so the field matches what the text field shows.
        mContentHints = contentHints;
        mEtContent.setHint(mContentHints);
    }

    /**
     * 初始化数据
     *
     * @param jsonStr 评论JSON字符串
     */
    @Override
    public void setData(String jsonStr) {
        // Parses the JSON, unwraps each image and video rich-text item into its media model, and
        // passes text, voice and both lists to the four-argument setData; missing text or voice
        // becomes null there.
        TXCommentContentModel content = TXCommentContentModel.parseJson(jsonStr);
        List<TXMediaModel> images = new ArrayList<>();
        List<TXMediaModel> videos = new ArrayList<>();
        for (TXRichTextLocalModel image : content.images) {
            images.add(image.getMediaModel());
        }
        for (TXRichTextLocalModel video : content.videos) {
            videos.add(video.getMediaModel());
        }
        setData(null == content.text ? null : content.text.value, null == content.voice ? null : content.voice.getMediaModel(), images, videos);
    }

    /**
     * 初始化数据
     *
     * @param text      文字
     * @param voice     语音
     * @param images    图片列表
     * @param videoList 视频列表
     */
    @Override
    public void setData(String text, TXMediaModel voice, List<TXMediaModel> images, List<TXMediaModel> videoList) {
        // Empty text leaves the current field contents untouched rather than clearing them; text
        // that is set puts the cursor at its end.
        if (!TextUtils.isEmpty(text)) {
            mEtContent.setText(text);
            mEtContent.setSelection(mEtContent.getText().length());
        }
        mAudio = voice;
        // A voice counts only if it has a local path or a URL. Otherwise mAudio is reset to null
        // so isEmpty, getEditContent and isUploadingFile ignore it; for example, a model with
        // empty path and empty url just hides the voice row.
        if (mAudio == null || (TextUtils.isEmpty(mAudio.getFilePath()) && TextUtils.isEmpty(mAudio.getUrl()))) {
            mAudio = null;
            mllVoice.setVisibility(GONE);
        } else {
            mAudio.setType(1);  // 音频
            mllVoice.setVisibility(VISIBLE);
            mAvVoice.initWithSoundUrl(mAudio.getUrl(), mAudio.getFilePath(), mAudio.getLength());
        }
        // A null or empty list only hides its grid; the adapter is not given new data in that
        // case.
        if (images != null && images.size() > 0) {
            mGvImages.setVisibility(View.VISIBLE);
            for (TXMediaModel image : images) {
                image.setType(0);  // 图片
            }
            // Items set here are shown as they are and are not sent through startUploadImages.
            this.mImageAdapter.setData(images);
        } else {
            mGvImages.setVisibility(View.GONE);
        }
        if (videoList != null && videoList.size() > 0) {
            mGvVideos.setVisibility(View.VISIBLE);
            for (TXMediaModel video : videoList) {
                video.setType(2);  // 视频
            }
            this.mVideoAdapter.setData(videoList);
        } else {
            mGvVideos.setVisibility(View.GONE);
        }
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
    }

    /**
     * 代码形式，添加语音
     */
    @Override
    public void addAudio(String path, int length) {
        // An existing voice model is reused, so a new recording overwrites its path and length in
        // place.
        if (mAudio == null) {
            mAudio = new TXMediaModel();
        }
        mAudio.setFilePath(path);
        mAudio.setLength(length);
        // Duration is length multiplied by 1000; for example, a length of 12 gives 12000.
        mAudio.setDuration(length * 1000);
        mAudio.setType(1);
        mllVoice.setVisibility(VISIBLE);
        // URL is null here, so the player works from the local file until an upload finishes.
        mAvVoice.initWithSoundUrl(null, mAudio.getFilePath(), mAudio.getLength());
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
        // Upload starts after the row is shown; its callback compares this path with mAudio's path
        // to decide whether the result still belongs to the current voice.
        uploadAudio(path);
    }

    /**
     * 添加语音  编辑用
     *
     * @param model 数据
     */
    @Override
    public void addAudio(TXMediaModel model) {
        // A null model sets mAudio to null and returns before any view or listener update.
        mAudio = model;
        if (mAudio == null) {
            return;
        }
        mAudio.setType(1);
        mllVoice.setVisibility(VISIBLE);
        mAvVoice.initWithSoundUrl(model.getUrl(), mAudio.getFilePath(), mAudio.getLength());

        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
        // Only a model with a local file and no URL is uploaded; a model that already has a URL is
        // treated as uploaded.
        if (TextUtils.isEmpty(model.getUrl()) && !TextUtils.isEmpty(mAudio.getFilePath())) {
            uploadAudio(mAudio.getFilePath());
        }
    }

    @Override
    public void addImages(List<TXMediaModel> imageList) {
        // Null or empty input returns before any listener call or upload.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        for (TXMediaModel image : imageList) {
            image.setType(0);
        }
        // Appended with no duplicate or limit check; the whole list, including items that already
        // have URLs, goes on to startUploadImages, which filters it.
        mImageAdapter.addAll(imageList);

        // Reveals a grid hidden by setData or by deleting its last image.
        if (!mGvImages.isShown()) {
            mGvImages.setVisibility(View.VISIBLE);
        }

        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
        startUploadImages(imageList);
    }

    @Override
    public void addVideos(List<TXMediaModel> videoList) {
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        for (TXMediaModel video : videoList) {
            video.setType(2);
        }
        // Videos are only displayed here; no upload starts, so their URL and id stay as the caller
        // set them.
        mVideoAdapter.addAll(videoList);
        if (!mGvVideos.isShown()) {
            mGvVideos.setVisibility(View.VISIBLE);
        }
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
    }

    @Override
    public String getCommentContentText() {
        return mEtContent.getText().toString();
    }

    @Override
    public int getMaxContentLength() {
        return mMaxContentLength;
    }

    @Override
    public boolean isReachMaxImageNumber() {
        // Counts every item in the grid, uploaded or not; with the default limit of 6, six images
        // return true.
        return mImageAdapter.getCount() >= mMaxImagesCount;
    }

    @Override
    public int getMaxImageNumber() {
        return mMaxImagesCount;
    }

    @Override
    public boolean isReachMaxVideoNumber() {
        return mVideoAdapter.getCount() >= mMaxVideoCount;
    }

    @Override
    public int getMaxVideoNumber() {
        return mMaxVideoCount;
    }

    @Override
    public List<TXMediaModel> getCommentImages() {
        return mImageAdapter.getData();
    }

    /**
     * 获取语音
     */
    @Override
    public TXMediaModel getAudio() {
        return mAudio;
    }

    @Override
    public List<TXMediaModel> getCommentVideos() {
        return mVideoAdapter.getData();
    }

    @Override
    public TXCommentContentModel getEditContent() {
        // Builds a fresh model on each call and wraps each part as it is. Empty text leaves
        // content.text unset, and an item still uploading is included with its local path.
        TXCommentContentModel content = new TXCommentContentModel();
        String text = getCommentContentText();
        if (!TextUtils.isEmpty(text)) {
            content.text = new TXRichTextLocalModel(text);
        }
        if (mAudio != null) {
            content.voice = new TXRichTextLocalModel(mAudio);
        }
        List<TXMediaModel> images = getCommentImages();
        if (!images.isEmpty()) {
            for (TXMediaModel image : images) {
                content.images.add(new TXRichTextLocalModel(image));
            }
        }
        List<TXMediaModel> videos = getCommentVideos();
        if (!videos.isEmpty()) {
            for (TXMediaModel video : videos) {
                content.videos.add(new TXRichTextLocalModel(video));
            }
        }
        return content;
    }

    @Override
    public boolean isUploadingFile() {
        // A file counts as uploading while it has a local path and no server id above zero. The
        // voice is checked first, then each image: an image with a local path and id 0 gives true,
        // while after uploadImage stores the returned id it gives false. Failed images are removed
        // from the grid, so they no longer count.
        if (mAudio != null && !TextUtils.isEmpty(mAudio.getFilePath()) && mAudio.getId() <= 0) {
            return true;
        } else if (mImageAdapter.getCount() > 0) {
            for (TXMediaModel imgModel : mImageAdapter.getData()) {
                if (!TextUtils.isEmpty(imgModel.getFilePath()) && imgModel.getId() <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setContentChangedListener(TXCommentContentChangedListener listener) {
        mTextChangedListener = listener;
    }

    @Override
    public void setPictureClickListener(TXCommentListener txCommentListener) {
        this.txCommentListener = txCommentListener;
    }

    @Override
    public void stopAudioPlayer() {
        // Pauses the player only; it is released on detach or in deleteAudio.
        mAvVoice.pause();
    }

    @Override
    public void destroy() {
        // Unsubscribes the image chain, then cancels each recorded upload handle and drops the
        // queue. The null checks let a second call do nothing.
        if (mSelectImageSubscribe != null && !mSelectImageSubscribe.isUnsubscribed()) {
            mSelectImageSubscribe.unsubscribe();
            mSelectImageSubscribe = null;
        }
        if (mCancelList != null) {
            for (TXResourceManager.Cancelable cancelable : mCancelList) {
                cancelable.cancel();
            }
            mCancelList.clear();
            mCancelList = null;
        }
    }

    @Override
    public boolean isEmpty() {
        // A voice counts as content even with no text; the checks stop at the first non-empty
        // part.
        if (mAudio != null) {
            return false;
        }
        String text = getCommentContentText();
        if (!TextUtils.isEmpty(text)) {
            return false;
        }
        List<TXMediaModel> images = getCommentImages();
        if (!images.isEmpty()) {
            return false;
        }
        List<TXMediaModel> videos = getCommentVideos();
        if (!videos.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player before destroy, so detaching stops playback as well as the tracked
        // uploads.
        super.onDetachedFromWindow();
        mAvVoice.release();
        destroy();
    }

    /**
     * 压缩并上传选择的图片，只处理url为空且有本地path的图片，没有对图片进行去重处理，需要使用者自行判断
     *
     * @param imageList 选择的图片列表
     */
    private void startUploadImages(List<TXMediaModel> imageList) {
        // collect gathers the local-only items into one list, and flatMap re-emits them one by one
        // for compression and upload. Because flatMap merges, results can arrive in any order.
        // Each result either refreshes the grid or is removed from the adapter.
        mSelectImageSubscribe = Observable.from(imageList)
                .collect(new Func0<List<TXMediaModel>>() {
                    @Override
                    public List<TXMediaModel> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<List<TXMediaModel>, TXMediaModel>() {
                    @Override
                    public void call(List<TXMediaModel> txMediaModels, TXMediaModel txMediaModel) {
                        // Items with a URL are already on the server, and items with neither URL
                        // nor path have nothing to upload.
                        if (TextUtils.isEmpty(txMediaModel.getUrl()) && !TextUtils.isEmpty(txMediaModel.getFilePath())) {
                            txMediaModels.add(txMediaModel);
                        }
                    }
                })
                .flatMap(new Func1<List<TXMediaModel>, Observable<TXMediaModel>>() {
                    @Override
                    public Observable<TXMediaModel> call(List<TXMediaModel> list) {
                        return Observable.from(list);
                    }
                })
                .flatMap(new Func1<TXMediaModel, Observable<TXMediaModel>>() {
                    @Override
                    public Observable<TXMediaModel> call(TXMediaModel txMediaModel) {
                        TXLog.d(TAG, "compress " + txMediaModel.toString());
                        return compressImage(txMediaModel);
                    }
                })
                .flatMap(new Func1<TXMediaModel, Observable<TXMediaModel>>() {
                    @Override
                    public Observable<TXMediaModel> call(TXMediaModel txMediaModel) {
                        TXLog.d(TAG, "upload " + txMediaModel.toString());
                        return uploadImage(txMediaModel);
                    }
                })
                .subscribe(new Action1<TXMediaModel>() {
                    @Override
                    public void call(TXMediaModel txMediaModel) {
                        TXLog.d(TAG, "upload finished");
                        // Status 2 is set by uploadImage on success, with the server id and url
                        // already filled in. Any other status, such as 3 from a failed upload,
                        // removes the image.
                        if (txMediaModel.getUploadStatus() == 2) {
                            //更新图片
                            mImageAdapter.notifyDataSetChanged();
                        } else {
                            //删除图片
                            mImageAdapter.remove(txMediaModel);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Compression and upload each end in onErrorReturn, so their own errors
                        // arrive in the success callback as ordinary items rather than here.
                        TXLog.d(TAG, "save finish error : upload fail");
                    }
                });
    }

    private Observable<TXMediaModel> compressImage(final TXMediaModel txMediaModel) {
        // The subscriber is driven by hand from the compression callback: onNext/onCompleted
        // once a compressed result arrives, onError when none does, so that onErrorReturn below
        // goes on with the original file.
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXMediaModel>() {
            @Override
            public void call(final Subscriber<? super TXMediaModel> subscriber) {
                // Compression works on a TXImageModel copy holding the path and the id as a
                // string, so the media model is only changed once a compressed path is known.
                TXImageModel srcModel = new TXImageModel();
                srcModel.setFilePath(txMediaModel.getFilePath());
                srcModel.setId(String.valueOf(txMediaModel.getId()));

                TXImageCompressionUtil.compressImageWithQualityLossLess(mContext, srcModel)
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel txImageModel) {
                                // The compression reports its failure as a model with no
                                // compress path.
                                if (TextUtils.isEmpty(txImageModel.getCompressPath())) {
                                    subscriber.onError(new Exception("compress failed"));
                                    return;
                                }
                                // Model now points at the compressed file, so the upload sends
                                // that file and isUploadingFile sees the compressed path.
                                txMediaModel.setFilePath(txImageModel.getCompressPath());
                                subscriber.onNext(txMediaModel);
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                TXLog.d(TAG, "compressImage onError");
                                subscriber.onError(throwable);
                            }
                        });
            }
        }).onErrorReturn(new Func1<Throwable, TXMediaModel>() {
            @Override
            public TXMediaModel call(Throwable throwable) {
                // On any compression error a tip is shown and the untouched model goes on, so the
                // original file is uploaded.
                if (throwable != null) {
                    TXLog.d(TAG, "onErrorReturn " + throwable.getMessage());
                }
                TXTips.show(R.string.tx_compress_error);
                return txMediaModel;
            }
        });
    }

    private Observable<TXMediaModel> uploadImage(final TXMediaModel txMediaModel) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXMediaModel>() {
            @Override
            public void call(final Subscriber<? super TXMediaModel> subscriber) {
                // Callback completes the subscriber on both outcomes. Result code 0 with data sets
                // status 2 and copies the server id and url; any other result sets status 3 and
                // shows the error message after emitting.
                TXResourceManager.Cancelable cancelable = TXCoreDataServiceManager.get(mTxContext).getFileUploadService().uploadFile(mContext, 2, txMediaModel, new TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel>() {
                    @Override
                    public void onProgress(long numberDone, long total, Object extra) {

                    }

                    @Override
                    public void onDataBack(TXServiceResultModel result, TXFileResultModel data, Object extra) {
                        if (0 == result.code && null != data) {
                            txMediaModel.setId(data.id);
                            txMediaModel.setUrl(data.url);
                            txMediaModel.setUploadStatus(2);
                            subscriber.onNext(txMediaModel);
                            subscriber.onCompleted();
                        } else {
                            txMediaModel.setUploadStatus(3);
                            subscriber.onNext(txMediaModel);
                            subscriber.onCompleted();
                            result.show(getContext().getString(R.string.tx_upload_error));
                        }
                    }
                }, null);
                // After destroy has set mCancelList to null the handle is not recorded.
                if (cancelable != null && mCancelList != null) {
                    mCancelList.add(cancelable);
                }
            }
        }).onErrorReturn(new Func1<Throwable, TXMediaModel>() {
            @Override
            public TXMediaModel call(Throwable throwable) {
                // An error from the upload step shows a tip and yields the model unchanged; unless
                // its status is already 2, the subscriber then removes it.
                if (throwable != null) {
                    TXLog.d(TAG, "onErrorReturn " + throwable.getMessage());
                }
                TXTips.show(R.string.tx_upload_error);
                return txMediaModel;
            }
        });
    }

    /**
     * 删除图片
     */
    private void deleteImage(TXMediaModel selectedModel) {
        // Null is ignored. The grid is hidden once its last image is gone, so addImages can reveal
        // it again.
        if (selectedModel == null) {
            return;
        }
        this.mImageAdapter.remove(selectedModel);
        if (this.mImageAdapter.getCount() <= 0) {
            mGvImages.setVisibility(View.GONE);
        }
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
    }

    /**
     * 删除音频
     */
    private void deleteAudio() {
        // Releases the player before dropping mAudio. A voice upload still running then finds
        // mAudio null in its callback and does nothing.
        mAvVoice.release();
        mAudio = null;
        mllVoice.setVisibility(GONE);
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo(TXMediaModel deleteModel) {
        // Null is ignored; the video grid hides once its last item is removed.
        if (deleteModel == null) {
            return;
        }
        this.mVideoAdapter.remove(deleteModel);
        if (this.mVideoAdapter.getCount() <= 0) {
            mGvVideos.setVisibility(View.GONE);
        }
        if (mTextChangedListener != null) {
            mTextChangedListener.onContentChange();
        }
    }

    /**
     * 上传音频文件
     */
    private void uploadAudio(final String path) {
        // The loading indicator is hidden by the callback on every result, before the ownership
        // check. On success the URL and server id are copied to mAudio; on failure the message is
        // shown and the voice is removed through deleteAudio.
        TXLoading.show(mContext);
        TXResourceManager.Cancelable cancelable = TXCoreDataServiceManager.get(mTxContext).getFileUploadService().uploadAudio(mContext, 2, path, new TXBaseDataService.TXDataServiceObjectProgressListener<TXFileResultModel>() {
            @Override
            public void onProgress(long numberDone, long total, Object extra) {
            }

            @Override
            public void onDataBack(TXServiceResultModel result, TXFileResultModel data, Object extra) {
                TXLoading.hide();
                // A voice deleted or replaced during the upload is no longer this upload's.
                if (mAudio == null || !path.equals(mAudio.getFilePath())) {
                    return;
                }
                if (result.code == 0) {
                    mAudio.setUrl(data.url);
                    mAudio.setId(data.id);
                } else {
                    result.show(getContext().getString(R.string.tx_upload_error));
                    deleteAudio();
                }
            }
        }, null);
        if (cancelable != null && mCancelList != null) {
            mCancelList.add(cancelable);
        }
    }

    @Override
    public void onPlayClick(TXMediaModel model) {
        // Null is ignored. A URL means the video is on the server and plays online with its cover
        // URL; otherwise the local file and cover path are used.
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.getUrl())) {
            TXVideoPlayerActivity.launchForOnlineVideo(mTxContext, model.getUrl(), model.getCoverUrl(), model.getFileSize());
        } else {
            TXVideoPlayerActivity.launchForLocalVideo(mTxContext, model.getFilePath(), model.getCoverPath(), model.getFileSize());
        }
    }

    @Override
    public void onDeleteClick(final TXMediaModel model) {
        // Null is ignored, and every delete goes through a confirm dialog whose cancel button only
        // dismisses. On confirm, the type tag set when the model was added picks the delete to
        // run; any other type only dismisses.
        if (model == null) {
            return;
        }
        TXAlert.showMessage(mContext, null, mContext.getString(R.string.tx_view_comment_confirm_delete), mContext.getString(R.string.tx_cancel), new TXAlert.TXAlertOnButtonClickListener() {
            @Override
            public void onButtonClick(TXAlert txAlert) {
                txAlert.dismiss();
            }
        }, mContext.getString(R.string.tx_confirm), new TXAlert.TXAlertOnButtonClickListener() {
            @Override
            public void onButtonClick(TXAlert txAlert) {
                txAlert.dismiss();
                // 类型：0 图片，1 音频，2 视频
                if (model.getType() == 2) {
                    deleteVideo(model);
                } else if (model.getType() == 0) {
                    deleteImage(model);
                } else if (model.getType() == 1) {
                    deleteAudio();
                }
            }
        });
    }

    @Override
    public void onPictureClick(List<View> views, List<TXMediaModel> models, int position) {
        // Preview is forwarded only when a listener is set; the grid supplies the tapped views,
        // the models and the position.
        if (txCommentListener != null)
            txCommentListener.onImagePreview(views, models, position);
    }
    //保存Hierarchy的变化

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the text, images, voice and videos alongside the superclass state; both lists come
        // straight from the adapters' getData.
        Parcelable superState = super.onSaveInstanceState();
        SaveState saveState = new SaveState(superState);
        saveState.content = mEtContent.getText().toString();
        saveState.images = mImageAdapter.getData();
        saveState.audio = mAudio;
        saveState.videos = mVideoAdapter.getData();
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a SaveState belongs to the superclass alone.
        if (!(state instanceof SaveState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SaveState saveState = (SaveState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        // Restoring goes through setData, which retags the models, rebuilds the grids and the
        // voice row and calls the content listener. Restored images are not uploaded again.
        setData(saveState.content, saveState.audio, saveState.images, saveState.videos);
    }

    /**
     * Parcelable holder whose write and read order must match: content, images, audio, videos.
     */
    static class SaveState extends BaseSavedState {
        private String content;
        private List<TXMediaModel> images;
        private TXMediaModel audio;
        private List<TXMediaModel> videos;

        private SaveState(Parcel in) {
            super(in);
            content = in.readString();
            // TXMediaModel's class loader lets the parcel rebuild the media models inside the
            // lists and the voice.
            images = in.readArrayList(TXMediaModel.class.getClassLoader());
            audio = in.readParcelable(TXMediaModel.class.getClassLoader());
            videos = in.readArrayList(TXMediaModel.class.getClassLoader());
        }

        private SaveState(Parcelable state) {
            super(state);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(content);
            out.writeList(images);
            out.writeParcelable(audio, flags);
            out.writeList(videos);
        }

        /**
         * Framework looks up CREATOR to rebuild SaveState from a parcel; newArray supplies typed
         * arrays of it.
         */
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }
}
