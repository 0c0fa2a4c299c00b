/*
 * Shows a voice clip in the rich-text editor with an audio player view and a shadow overlay shown
 * during drags, on top of the shared description and cursor fields. setData passes the model's
 * URL, local path and duration to the player. Dragging collapses the row by exactly the
 * description's height while fading the description. The isDragging flag and one ValueAnimator
 * coordinate prepare and end, and the animator's end callback reports either "prepared" or "ended"
 * to the edit listener.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.tianxiao.views.audio.TXAudioView;

public class TXRichTextEditVoiceItem extends TXRichTextEditWidgetBaseItem {

    private TXAudioView mAvVoice;
    private View mViewShadow;

    /**
     * Row height in pixels captured when a drag starts from rest; later restore animations reuse
     * it.
     */
    private int mOriginHeight;
    /**
     * Height of the description field at drag start; the row shrinks by this amount.
     */
    private int mDescriptionHeight;
    private ValueAnimator mAnimator;
    private boolean isDragging = false;

    public TXRichTextEditVoiceItem(Context context, ViewGroup container,
                                   TXRichTextLocalModel model,
                                   TXRichTextItemListener listener, TXRichTextEditItemListener editListener) {
        super(context, container, model, listener, editListener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.tx_item_rich_text_edit_voice;
    }

    @Override
    protected void initViews(View target) {
        super.initViews(target);
        mAvVoice = target.findViewById(R.id.av_voice);
        mViewShadow = target.findViewById(R.id.iv_shadow);
    }

    @Override
    public void setData(TXRichTextLocalModel model) {
        super.setData(model);
        // The player gets the remote value, the local file path and the length in seconds from the
        // model.
        mAvVoice.initWithSoundUrl(model.value, model.filePath, model.seconds);
    }

    public void pauseVoice() {
        mAvVoice.pause();
    }

    /**
     * Makes the same pause call as pauseVoice.
     */
    public void releaseVoice() {
        mAvVoice.pause();
    }


    @Override
    public int getMenuId() {
        return R.id.iv_menu;
    }

    @Override
    public int getEditStartLayoutId() {
        return R.id.et_start;
    }

    @Override
    public int getEditEndLayoutId() {
        return R.id.et_end;
    }

    @Override
    public int getEditDescriptionLayoutId() {
        return R.id.et_description;
    }

    /**
     * 选中并准备拖动
     */
    @Override
    public void onDragPrepare() {
        super.onDragPrepare();
        // The shadow is shown even when a prepare animation is already running, so visibility
        // follows every call.
        mViewShadow.setVisibility(View.VISIBLE);
        if (isDragging) // 准备拖动动画已经开始了
            return;
        if (mAnimator == null || !mAnimator.isRunning()) { // 没有动画
            mOriginHeight = getView().getHeight();
            // The description height is captured together with the row height, so the collapse
            // target matches the layout at drag start.
            mDescriptionHeight = mEtDescription.getHeight();
            createAnimator();
            isDragging = true;
            mAnimator.start();
        } else { // 由拖动结束动画变过来的
            isDragging = true;
            mAnimator.reverse();
        }
    }

    /**
     * 拖动结束
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        mViewShadow.setVisibility(View.GONE);
        if (!isDragging) // 准备拖动结束动画已经开始了
            return;
        // The collapse finished and cleared the animator, so a new one is built from the saved
        // heights; reverse() plays it from 0 to 1 and grows the row back.
        if (mAnimator == null || !mAnimator.isRunning()) { // 没有动画
            createAnimator();
            isDragging = false;
            mAnimator.reverse();
        } else { // 由准备拖动动画变过来的
            isDragging = false;
            mAnimator.reverse();
        }
    }

    private void createAnimator() {
        // Only the description's height is removed; for example, a 300px row with a 90px
        // description collapses to 210px over getAnimationDuration(90).
        final int targetHeight = mOriginHeight - mDescriptionHeight;
        mAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(getAnimationDuration(mOriginHeight - targetHeight));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                getView().getLayoutParams().height = (int) (targetHeight + (mOriginHeight - targetHeight) * rate);
                mEtDescription.setAlpha(rate);

                getView().requestLayout();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the animator lets the next call build a fresh one from the saved
                // heights.
                mAnimator = null;
                if (isDragging) {
                    onPrepared();
                } else {
                    getView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    getView().requestLayout();

                    if (mEditListener != null) {
                        mEditListener.setDragEnded(TXRichTextEditVoiceItem.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
