/*
 * Comment toolbar that inflates its buttons, a character counter, an optional right-hand action
 * and an audio recorder, and gives a footer to the base layout as its auto-height panel. Each
 * media button first calls the listener's onViewTouch, then its full check, and only then acts, so
 * before setBarListener those buttons do nothing. The audio button's selected state marks the
 * recorder panel as meant to be open. Keyboard open and close callbacks, the back key and
 * hideRecorder all read or reset that state, which keeps the keyboard and the recorder from
 * staying up together.
 */
package com.baijiahulian.vellelor.uikit.comment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.network.model.TXResultModel;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.vellelor.views.TXAutoHeightLayout;
import com.baijiahulian.tianxiao.views.TXTips;
import com.baijiahulian.tianxiao.views.recorder.TXRecorderListener;
import com.baijiahulian.tianxiao.views.recorder.TXRecorderView;

/**
 * 评论工具栏
 */
public class TXCommentBarLayout extends TXAutoHeightLayout {

    public static final String TAG = "TXCommentBarLayout";

    private Context mContext;
    private ImageView mIvKeyboard, mIvImage, mIvAudio, mIvVideo, mIvTagNew;
    private RelativeLayout mRlRepo;
    private RelativeLayout mRlRight;
    private TextView mTvNumber;
    private TextView mTvRight;
    private TXRecorderView mRvRecorder;
    private View mViewFooter;

    private TXCommentBarListener mBarListener;
    private TXCommentBarSoftListener mBarSoftListener;
    private TXRecorderListener mRecorderListener;

    /**
     * Set by OnSoftPop and cleared by OnSoftClose; showRecorder reads it to decide whether the
     * keyboard must be hidden first.
     */
    private boolean mIsInputShown;

    public TXCommentBarLayout(Context context) {
        this(context, null);
    }

    public TXCommentBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates into this view, so each findViewById below looks up its child by id in that
        // layout.
        LayoutInflater.from(mContext).inflate(R.layout.tx_layout_view_comment_bar, this);

        mIvKeyboard = (ImageView) findViewById(R.id.iv_keyboard);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mIvAudio = (ImageView) findViewById(R.id.iv_audio);
        mIvVideo = (ImageView) findViewById(R.id.iv_video);
        mRlRepo = (RelativeLayout) findViewById(R.id.rl_repo);
        mIvTagNew = (ImageView) findViewById(R.id.iv_tag_new);

        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mRvRecorder = (TXRecorderView) findViewById(R.id.rv_recorder);

        mViewFooter = findViewById(R.id.ll_footer);
        // Hands the footer to the base layout; the showAutoView and hideAutoView calls in this
        // class act on it.
        setAutoHeightLayoutView(mViewFooter);

        mIvKeyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecorder();
            }
        });
        mIvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarListener == null) return;

                mBarListener.onViewTouch();
                // When the listener reports that images are full, the click stops here and the
                // panel state is left as it was.
                if (mBarListener.checkImagesFull()) return;

                // While the audio button is selected, the recorder stays open during image
                // picking; otherwise the footer and keyboard are closed first.
                if(!mIvAudio.isSelected()) {
                    hideRecorder();
                }
                mBarListener.onChooseImages();
            }
        });
        mIvAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarListener == null) return;

                mBarListener.onViewTouch();
                if (mBarListener.checkVoiceFull()) return;

                // The selected state toggles: the first tap opens the recorder and a second tap on
                // the selected button closes it.
                if (mIvAudio.isSelected()) {
                    mIvAudio.setSelected(false);
                    hideRecorder();
                } else {
                    mIvAudio.setSelected(true);
                    showRecorder();
                }
            }
        });
        mIvVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarListener == null) return;

                mBarListener.onViewTouch();
                if (mBarListener.checkVideosFull()) return;

                if(!mIvAudio.isSelected()) {
                    hideRecorder();
                }
                mBarListener.onChooseVideos();
            }
        });
        mRlRepo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarListener == null) return;

                mBarListener.onViewTouch();
                // Uses the listener's combined check rather than a check for a single media type.
                if (mBarListener.checkMediaFull()) return;

                if(!mIvAudio.isSelected()) {
                    hideRecorder();
                }
                mBarListener.onChooseRepo();

                // first use of repo, remember it and hide the new tag
                if(mIvTagNew.getVisibility() == View.VISIBLE) {
                    // init reads the same key, so writing it here keeps the tag hidden on every
                    // bar built afterwards.
                    TXCacheManager.getInstance().getUserCache(null).
                            putBoolean("tx.cache.guide.icon.comment.repo.has.used", true);
                    mIvTagNew.setVisibility(View.GONE);
                }
            }
        });
        
        mRecorderListener = new TXRecorderListener() {
            @Override
            public void onStart() {
                // Starting a recording is reported to the listener as a touch on the bar.
                if (mBarListener != null) {
                    mBarListener.onViewTouch();
                }
            }

            @Override
            public void onResult(TXResultModel result, String path, int duration) {
                // Only code 0 with a positive duration counts as a usable recording. After the
                // listener takes the file, the recorder closes if voice is now full.
                if (result.code == 0 && duration > 0) {
                    if (mBarListener != null) {
                        mBarListener.onRecordFinish(path, duration);
                        // check voice full
                        if (mBarListener.checkVoiceFull()) {
                            hideRecorder();
                        }
                    }
                } else if (result.code == 100L) {
                    TXTips.show(mContext, result.message);
                } else if (result.code == 1012020002L) {
                    TXTips.show(mContext, result.message);
                }
            }
        };
        mRvRecorder.setRecordListener(mRecorderListener);

        // Default state: video and repo are shown, though video is still subject to the API level
        // check.
        setVideoVisibility(true);
        setRepoVisibility(true);

        if (TXCacheManager.getInstance().getUserCache(null).
                getBoolean("tx.cache.guide.icon.comment.repo.has.used", false)) {
            mIvTagNew.setVisibility(View.GONE);
        } else {
            mIvTagNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyboard opened: records that and, in a posted runnable that runs after this callback,
     * deselects the audio button, so a later keyboard close is free to collapse the footer.
     */
    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        mIsInputShown = true;

        // when editText touched
        post(new Runnable() {
            @Override
            public void run() {
                if (mIvAudio.isSelected()) {
                    mIvAudio.setSelected(false);
                }
            }
        });

        if(mBarSoftListener != null) {
            mBarSoftListener.OnSoftPop();
        }
    }

    /**
     * Keyboard closed: the posted check collapses the footer unless the audio button is selected.
     * Trace: tapping audio selects it, showRecorder hides the keyboard and opens the footer, and
     * when this callback follows, the runnable sees the selection and keeps the recorder open.
     */
    @Override
    public void OnSoftClose(int oldHeight) {
        super.OnSoftClose(oldHeight);
        mIsInputShown = false;

        // when editText touched
        post(new Runnable() {
            @Override
            public void run() {
                if (!mIvAudio.isSelected()) {
                    hideAutoView();
                }
            }
        });

        if(mBarSoftListener != null) {
            mBarSoftListener.OnSoftClose();
        }
    }

    /**
     * Back is consumed only while the footer is visible, which closes the footer and clears the
     * audio selection. Any other key, or back with the footer hidden, goes to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (mViewFooter != null && mViewFooter.isShown()) {
            hideAutoView();
            mIvAudio.setSelected(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stays 0 until setMaxContentLength is called, so the counter shows a maximum of 0 before
     * then.
     */
    private int mMaxContentLength;
    private int mContentLength;

    public void setMaxContentLength(int maxLength) {
        mMaxContentLength = maxLength;
        setTextLength(mContentLength);
    }

    /**
     * Null and empty both count as 0; otherwise length() counts UTF-16 units, so "hello" gives 5.
     */
    public void setTextLength(String content) {
        if (TextUtils.isEmpty(content)) {
            setTextLength(0);
        } else {
            setTextLength(content.length());
        }
    }

    /**
     * Does not select the audio button itself. If the keyboard was up and the button is not
     * selected, the posted check in OnSoftClose closes the footer again.
     */
    public void showRecorder() {
        if (mIsInputShown) {
            InputMethodUtils.hideSoftInput(this);
        }
        showAutoView();
    }

    /**
     * Closes the footer, clears the audio selection and hides the soft input, whether or not the
     * keyboard is showing.
     */
    public void hideRecorder() {
        hideAutoView();
        mIvAudio.setSelected(false);
        InputMethodUtils.hideSoftInput(this);
    }

    /*************************** 设置 ****************************/

    /**
     * set maximum recorder duration
     */
    public void setRecorderDuration(int duration) {
        mRvRecorder.setDuration(duration);
    }

    public void setImageVisibility(boolean visibility) {
        if (visibility) {
            mIvImage.setVisibility(View.VISIBLE);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
    }

    public void setAudioVisibility(boolean visibility) {
        if (visibility) {
            mIvAudio.setVisibility(View.VISIBLE);
        } else {
            mIvAudio.setVisibility(View.GONE);
        }
    }

    public void setVideoVisibility(boolean visibility) {
        // Below API 18 (JELLY_BEAN_MR2) the video button stays gone even when visibility is true.
        if (visibility && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mIvVideo.setVisibility(View.VISIBLE);
        } else {
            mIvVideo.setVisibility(View.GONE);
        }
    }

    /**
     * set repo visibility
     */
    public void setRepoVisibility(boolean visibility) {
        if (visibility) {
            mRlRepo.setVisibility(View.VISIBLE);
        } else {
            mRlRepo.setVisibility(View.GONE);
        }
    }

    public void setTextNumberVisibility(boolean visibility) {
        if (visibility) {
            mTvNumber.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the counter's space in the layout, unlike the GONE used by the other
            // setters.
            mTvNumber.setVisibility(View.INVISIBLE);
        }
    }

    public void setRight(String right, final OnClickListener click) {
        if (TextUtils.isEmpty(right)) {
            mRlRight.setVisibility(View.GONE);
        } else {
            mRlRight.setVisibility(View.VISIBLE);
            mTvRight.setText(right);
            // The wrapper calls onViewTouch first and then passes this bar, not the text view, to
            // the supplied listener; a null listener is allowed.
            mTvRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBarListener != null) {
                        mBarListener.onViewTouch();
                    }
                    if (click != null) {
                        click.onClick(TXCommentBarLayout.this);
                    }
                }
            });
        }
    }

    public void setBarListener(TXCommentBarListener listener) {
        mBarListener = listener;
    }

    public void setBarSoftListener(TXCommentBarSoftListener listener) {
        mBarSoftListener = listener;
    }

    public void setTextLength(int contentLength) {
        mContentLength = contentLength;
        // Passes the current length and then the maximum as the two format arguments, for example
        // 12 and 140.
        mTvNumber.setText(mContext.getString(R.string.tx_view_comment_number, mContentLength, mMaxContentLength));
    }
}
