/*
 * Base class for editor rows that hold a non-text widget between two invisible input fields, with
 * a description field and a drag handle. Subclasses supply the view ids, and initViews connects
 * them so that touch, focus, typing and delete keys become edit-listener callbacks. Text typed
 * before or after the widget is passed up and cleared at once, and delete in the trailing field
 * collapses and fades the row before asking for its removal. It also records which side had focus
 * last and provides the distance-based animation duration that subclasses use.
 */
package com.baijiahulian.vellelor.uikit.richtext.item;

import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditBaseItem;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.tianxiao.utils.TXDisplayUtils;
import com.baijiahulian.vellelor.views.text.TXDelEventEditText;

public abstract class TXRichTextEditWidgetBaseItem extends TXRichTextEditBaseItem {

    /**
     * Values of cursorPosition: START means the leading field had focus last, and END means the
     * description or trailing field did.
     */
    public static final int CURSOR_POSITION_START = 0;
    public static final int CURSOR_POSITION_END = -1;

    private View mIvMenu;
    private TXDelEventEditText mEtStart;
    private TXDelEventEditText mEtEnd;
    protected EditText mEtDescription;

    /**
     * Starts at END and is updated only when one of the three fields gains focus.
     */
    private int cursorPosition = CURSOR_POSITION_END;

    /**
     * Kept so that repeated delete presses during the collapse do not start a second one.
     */
    private ValueAnimator mRemoveAnimator;

    public TXRichTextEditWidgetBaseItem(Context context, ViewGroup root,
                                        TXRichTextLocalModel model,
                                        TXRichTextItemListener listener,
                                        TXRichTextEditItemListener editListener) {
        super(context, root, model, listener, editListener);
    }

    public abstract int getMenuId();

    public abstract int getEditStartLayoutId();

    public abstract int getEditEndLayoutId();

    public abstract int getEditDescriptionLayoutId();

    @Override
    @CallSuper
    protected void initViews(View target) {
        // The ids come from the subclass's abstract getters, so the layout must contain all four
        // views or the listener setup below fails.
        mIvMenu = target.findViewById(getMenuId());
        mEtStart = target.findViewById(getEditStartLayoutId());
        mEtEnd = target.findViewById(getEditEndLayoutId());
        mEtDescription = target.findViewById(getEditDescriptionLayoutId());

        mIvMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press starts drag detection; returning false leaves the event
                // unconsumed for other handlers.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (mEditListener != null) {
                        mEditListener.startDetectingDrag(TXRichTextEditWidgetBaseItem.this);
                    }
                }
                return false;
            }
        });

        mEtStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mEditListener != null) {
                    // Focus loss is ignored, and focus gain with no edit listener leaves
                    // cursorPosition unchanged.
                    cursorPosition = CURSOR_POSITION_START;
                    mEditListener.onFocusChange(TXRichTextEditWidgetBaseItem.this);
                }
            }
        });

        mEtDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mEditListener != null) {
                    cursorPosition = CURSOR_POSITION_END;
                    mEditListener.onFocusChange(TXRichTextEditWidgetBaseItem.this);
                }
            }
        });

        mEtEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mEditListener != null) {
                    cursorPosition = CURSOR_POSITION_END;
                    mEditListener.onFocusChange(TXRichTextEditWidgetBaseItem.this);
                }
            }
        });

        mEtStart.setDelListener(new TXDelEventEditText.DelEventListener() {
            @Override
            public boolean delEvent() {
                // Delete in the leading field is passed straight to the edit listener, and
                // returning true marks the key as handled.
                mEditListener.onStartDelKeyDown(TXRichTextEditWidgetBaseItem.this);
                return true;
            }
        });

        mEtEnd.setDelListener(new TXDelEventEditText.DelEventListener() {
            @Override
            public boolean delEvent() {
                // Delete in the trailing field first plays the collapse; the listener is told in
                // the animation's end callback.
                doRemoveAnimator();
                return true;
            }
        });

        mEtStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is passed up trimmed, so a lone space arrives as an empty string;
                // setText("") then calls this method again, and the isEmpty check stops it from
                // doing anything.
                if (mEditListener != null && !TextUtils.isEmpty(editable)) {
                    mEditListener.onStartInputText(TXRichTextEditWidgetBaseItem.this, editable.toString().trim());
                    mEtStart.setText("");
                }
            }
        });

        mEtEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mEditListener != null && !TextUtils.isEmpty(editable)) {
                    mEditListener.onEndInputText(TXRichTextEditWidgetBaseItem.this, editable.toString().trim());
                    mEtEnd.setText("");
                }
            }
        });
    }

    @Override
    public TXRichTextLocalModel getData() {
        TXRichTextLocalModel data = super.getData();
        if (data != null) {
            data.description = mEtDescription.getText().toString();
        }
        return data;
    }

    @Override
    @CallSuper
    public void setData(TXRichTextLocalModel model) {
        // Subclasses call this first, so the description is set before their own views are filled.
        mEtDescription.setText(model.description);
    }

    @Override
    public void clearFocus() {
        // All three clearFocus calls are posted, so they run on a later message-loop pass than the
        // caller.
        mEtStart.post(new Runnable() {
            @Override
            public void run() {
                mEtStart.clearFocus();
                mEtEnd.clearFocus();
                mEtDescription.clearFocus();
            }
        });
    }

    @Override
    public void requestFocus() {
        // Focus goes to the trailing field, which places the cursor after the widget.
        mEtEnd.post(new Runnable() {
            @Override
            public void run() {
                mEtEnd.requestFocus();
            }
        });
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    /**
     * 选中并准备拖动
     */
    @CallSuper
    public void onDragPrepare() {
        // The side input fields are hidden but still take up space, so the row layout does not
        // shift during the drag.
        mEtStart.setVisibility(View.INVISIBLE);
        mEtEnd.setVisibility(View.INVISIBLE);
    }

    /**
     * 拖动结束
     */
    @CallSuper
    public void onDragEnd() {
        mEtStart.setVisibility(View.VISIBLE);
        mEtEnd.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses call this from their prepare animation's end callback to report that the row has
     * collapsed.
     */
    public void onPrepared() {
        if (mEditListener != null) {
            mEditListener.setDragPrepared(TXRichTextEditWidgetBaseItem.this);
        }
    }

    private void doRemoveAnimator() {
        // While a collapse is running, further delete presses are ignored.
        if (mRemoveAnimator != null && mRemoveAnimator.isRunning()) {
            return;
        }
        final int originHeight = getView().getHeight();
        final int originWidth = getView().getWidth();
        // The row shrinks toward a height of 10dp plus 20.8sp, while its width and alpha fall to
        // zero.
        final int targetHeight = TXDisplayUtils.dp2px(10) + TXDisplayUtils.sp2px(20.8f);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(getAnimationDuration(originHeight - targetHeight));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                // Height and width scale linearly with rate; at rate 0.5, a 400x300 row with a
                // 100px target becomes 200 wide and 200 high.
                final int wrightHeight = (int) (targetHeight + (originHeight - targetHeight) * rate);
                final int wrightWidth = (int) (originWidth * rate);
                getView().getLayoutParams().height = wrightHeight;
                getView().getLayoutParams().width = wrightWidth;
                float alpha = rate;
                getView().setAlpha(alpha);

                getView().requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is told only after the collapse finishes.
                mEditListener.onEndDelKeyDown(TXRichTextEditWidgetBaseItem.this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mRemoveAnimator = animator;
        animator.start();
    }

    /**
     * Gives 100ms for each 50dp of distance, clamped to 100 to 300ms; if dp2px(50) is 150, then
     * 360px gives 240ms, 90px gives 60 and rises to 100, and 600px gives 400 and drops to 300.
     * Math.abs lets negative distances work as well.
     */
    protected long getAnimationDuration(float target) {
        return Math.min(300L, Math.max(100, (long) (Math.abs(target) * 100 / TXDisplayUtils.dp2px(50))));
    }
}
