/*
 * Hosts a rich-text editor as a vertical, draggable stack of item views (text, image, voice,
 * video, or unsupported), each view tagged with its item object. Content comes in as a JSON array
 * that is turned into items, and it leaves through getEditData as a list of models in layout
 * order. Adjacent text items are kept merged into one, joined by a newline, by addItem,
 * removerItem and the delete-key callbacks. A drag first splits text into pieces and merges them
 * back when it ends. mCurrentTextItem tracks the focused item and decides where inserted media
 * goes, while addItem and removerItem keep the per-type media counters.
 */
package com.baijiahulian.tianxiao.uikit.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXRichTextLocalModel;
import com.baijiahulian.tianxiao.uikit.TXDragLinearLayout;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextBaseItem;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditBaseItem;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditImageItem;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditTextItem;
import com.baijiahulian.tianxiao.uikit.richtext.item.TXRichTextEditUnsupportItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextEditVideoItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextEditVoiceItem;
import com.baijiahulian.vellelor.uikit.richtext.item.TXRichTextEditWidgetBaseItem;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextEditListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextItemListener;
import com.baijiahulian.vellelor.uikit.richtext.listener.TXRichTextViewListener;
import com.baijiahulian.tianxiao.utils.TXDisplayUtils;
import com.baijiahulian.tianxiao.views.audio.TXAudioPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are built with this view passed for both listener parameters, so it receives both their
 * editing callbacks (focus, delete keys, text input, drag) and their click callbacks.
 */
public class TXRichTextEditView extends FrameLayout implements TXRichTextEditItemListener, TXRichTextItemListener {

    /**
     * Where mergeTextItem puts the cursor in the joined text. For prev "ab" and next "cd" the
     * result is "ab\ncd", and the cursor lands at 0, 2, 3 or 5 for these four values in order.
     */
    private static final int MERGE_CURSOR_POSITION_PREV_START = 0;
    private static final int MERGE_CURSOR_POSITION_PREV_END = 1;
    private static final int MERGE_CURSOR_POSITION_NEXT_START = 2;
    private static final int MERGE_CURSOR_POSITION_NEXT_END = 3;
    /**
     * Used when the maxTextLength attribute is absent; getRemainTextLength subtracts the total
     * text length from the limit.
     */
    private static final int DEFAULT_MAX_TEXT_LENGTH = 5000;

    // drag linear layout
    private TXDragLinearLayout mLinearLayout;
    // current text item that is focused
    private TXRichTextEditBaseItem mCurrentTextItem;


    private int mMediaScrollHeight;

    /**
     * Incremented in addItem and decremented in removerItem by item class; unsupported and text
     * items are not counted.
     */
    private int mImageCount = 0;
    private int mVoiceCount = 0;
    private int mVideoCount = 0;
    private TXRichTextEditListener mEditListener;
    private String mHintText;
    private int mMaxTextLength;
    /**
     * Zero means no title view is inflated.
     */
    private int mTitleLayoutId;

    private TXRichTextViewListener textListener;

    public TXRichTextEditView(@NonNull Context context) {
        this(context, null);
    }

    public TXRichTextEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMediaScrollHeight = TXDisplayUtils.dp2px(80);

        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.TXRichTextEditView, 0, 0);
        try {
            mMaxTextLength = ty.getInt(R.styleable.TXRichTextEditView_maxTextLength, DEFAULT_MAX_TEXT_LENGTH);
            mTitleLayoutId = ty.getResourceId(R.styleable.TXRichTextEditView_titleLayout, 0);
        } finally {
            ty.recycle();
        }

        // Must run after the attributes are read, because init uses mTitleLayoutId.
        init();
    }

    private void init() {
        mLinearLayout = new TXDragLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setScrollSensitiveHeight(TXDisplayUtils.dp2px(70));
        mLinearLayout.setOnViewDragListener(new TXDragLinearLayout.OnViewDragListener() {
            @Override
            public void onDragPrepare(View view) {
                Object obj = view.getTag();
                // Pulls focus onto this view so the edit field of the focused child loses it
                // during the drag.
                TXRichTextEditView.this.requestFocus();
                if (obj instanceof TXRichTextEditWidgetBaseItem) {
                    // For widget items the layout is pinned at its current pixel height until
                    // setDragEnded sets it back to WRAP_CONTENT.
                    ViewGroup.LayoutParams params = mLinearLayout.getLayoutParams();
                    params.height = mLinearLayout.getHeight();
                    mLinearLayout.setLayoutParams(params);
                    ((TXRichTextEditWidgetBaseItem) obj).onDragPrepare();
                }
            }

            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {

            }

            @Override
            public void onDragEnd(View view) {
                TXRichTextEditView.this.requestFocus();
                Object obj = view.getTag();
                if (obj instanceof TXRichTextEditWidgetBaseItem) {
                    ((TXRichTextEditWidgetBaseItem) obj).onDragEnd();
                }
            }
        });
        addView(mLinearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The title is inflated against mLinearLayout for its layout params, but not attached
        // there. It is then inserted at index 0, so items from setContent are appended after it.
        if (mTitleLayoutId != 0) {
            View titleView = LayoutInflater.from(getContext()).inflate(mTitleLayoutId, mLinearLayout, false);
            mLinearLayout.addView(titleView, 0);
        }
    }

    public void setContainerScrollView(ScrollView scrollView) {
        mLinearLayout.setContainerScrollView(scrollView);
    }

    public void setHint(String hint) {
        mHintText = hint;
        // Reapplied at once; the hint only shows while the sole item in the layout is a text item.
        updateFirstTextItemHint();
    }

    public void setEditListener(TXRichTextEditListener editListener) {
        mEditListener = editListener;
    }

    public void setListener(TXRichTextViewListener listener) {
        textListener = listener;
    }

    /**
     * load content
     *
     * @param content json string to parse
     */
    public void setContent(String content) {
        // Each element is appended in order, and elements whose model comes back null are skipped.
        // Existing children are not cleared, so a second call appends to the current content.
        JsonArray jsonArray = TXJsonUtil.parseArray(content);
        if (jsonArray != null && jsonArray.size() > 0) {
            for (JsonElement json : jsonArray) {
                TXRichTextLocalModel model = TXRichTextLocalModel.modelWithJson(json);
                if (model != null) {
                    TXRichTextEditBaseItem item = createItem(model);
                    // addItem merges a text item into an adjacent text item, so two consecutive
                    // text models "a" and "b" end up as one item "a\nb".
                    addItem(item, mLinearLayout.getChildCount());
                }
            }
        } else {
            // An empty or unparseable array still yields one empty text item, so the user has a
            // field to type into.
            addItem(createTextItem(""), mLinearLayout.getChildCount());
        }
    }

    /**
     * callback from {@link TXRichTextEditItemListener} issued by {@link TXRichTextEditBaseItem}
     *
     * @param item -
     */
    @Override
    public void startDetectingDrag(TXRichTextEditBaseItem item) {
        // Text is split before drag detection starts, so text pieces become separate drag views;
        // setDragEnded merges them back.
        splitText();
        mLinearLayout.startDetectingDrag(item.getView());
    }

    @Override
    public void setDragPrepared(TXRichTextEditBaseItem item) {
        mLinearLayout.setDragPrepared();
    }

    @Override
    public void setDragEnded(TXRichTextEditBaseItem item) {
        // Undoes the fixed height set in onDragPrepare, then rejoins the split text pieces.
        ViewGroup.LayoutParams params = mLinearLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLinearLayout.setLayoutParams(params);
        mergeText();
    }

    @Override
    public void onFocusChange(TXRichTextEditBaseItem item) {
        // Despite its name, the field may hold any item type, including media widgets.
        mCurrentTextItem = item;
    }

    @Override
    public void onStartDelKeyDown(TXRichTextEditBaseItem item) {
        // Handles delete pressed at the start of an item. Nothing happens when there is no
        // previous child, whether the item is first or not in the layout (index -1 gives
        // getChildAt(-2), which is null).
        if (item == null)
            return;
        int index = mLinearLayout.indexOfChild(item.getView());
        View prevView = mLinearLayout.getChildAt(index - 1);
        if (prevView == null)
            return;
        Object prevObj = prevView.getTag();
        if (!(prevObj instanceof TXRichTextEditBaseItem))
            return;
        boolean needRequestFocus = true;
        if (item instanceof TXRichTextEditTextItem) {
            TXRichTextEditTextItem editItem = (TXRichTextEditTextItem) item;
            String text = editItem.getText();
            // An empty text item is removed outright. Because the flag then skips the merge
            // branch, focus still moves to the previous item below, with the cursor at its end if
            // it is text.
            if (TextUtils.isEmpty(text)) {
                needRequestFocus = false;
                removerItem(item);
            } else if (text.startsWith("\n")) {
                editItem.setText(text.substring("\n".length()));
            }
        }
        if (needRequestFocus) {
            // Two text items are joined, with the cursor at the end of the previous text. For
            // example, "ab" and "cd" give "ab\ncd" with the cursor at 2.
            if (item instanceof TXRichTextEditTextItem && prevObj instanceof TXRichTextEditTextItem) {
                mergeTextItem((TXRichTextEditTextItem) prevObj, (TXRichTextEditTextItem) item, MERGE_CURSOR_POSITION_PREV_END);
                return;
            } else if (prevObj instanceof TXRichTextEditTextItem && TextUtils.isEmpty(((TXRichTextEditTextItem) prevObj).getText())) {
                removerItem((TXRichTextEditBaseItem) prevObj);
                return;
            }
        }
        ((TXRichTextEditBaseItem) prevObj).requestFocus();
        if (prevObj instanceof TXRichTextEditTextItem) {
            ((TXRichTextEditTextItem) prevObj).setCursorIndex(((TXRichTextEditTextItem) prevObj).getText().length());
        }
    }

    @Override
    public void onEndDelKeyDown(TXRichTextEditBaseItem item) {
        if (item == null)
            return;
        // For a widget, removerItem puts an empty text item in its slot, and that item merges with
        // any neighbouring text.
        removerItem(item);
    }

    @Override
    public void onStartInputText(final TXRichTextEditBaseItem item, String text) {
        if (item == null)
            return;
        // Text typed before an item goes into a new text item at the item's index, before it, and
        // addItem merges it into any text item in front. An item that cannot be found gives -1,
        // which addItem ignores.
        int index = mLinearLayout.indexOfChild(item.getView());
        addItem(createTextItem(text), index);
    }

    @Override
    public void onEndInputText(TXRichTextEditBaseItem item, final String text) {
        if (item == null)
            return;
        int index = mLinearLayout.indexOfChild(item.getView());
        // Text typed after an item goes into a new text item placed just after it.
        addItem(createTextItem(text), index + 1);
    }

    @Override
    public void onTextChange(TXRichTextEditBaseItem item) {
        if (mEditListener != null)
            mEditListener.onTextChange();
    }

    @Override
    public int getRemainTextLength() {
        // Counts characters in text items only; media items use none of the budget. For example, a
        // limit of 5000 and texts of 1200 and 300 leave 3500. The result can go below zero, since
        // setContent does not check the limit.
        int len = 0;
        int itemCount = mLinearLayout.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View itemView = mLinearLayout.getChildAt(i);
            if (itemView == null)
                continue;
            Object obj = itemView.getTag();
            if (obj instanceof TXRichTextEditTextItem) {
                len += ((TXRichTextEditTextItem) obj).getText().length();
            }
        }
        return mMaxTextLength - len;
    }

    @Override
    public void onPictureClick(TXRichTextBaseItem item) {
        if (textListener != null && mLinearLayout.getChildCount() > 0) {
            // Collects every image item in layout order, so pos is the clicked image's index among
            // images, not among all children. A click on a view that is not an image item gives -1
            // and is ignored.
            List<View> views = new ArrayList<>();
            List<TXMediaModel> mediaModels = new ArrayList<>();
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                View child = mLinearLayout.getChildAt(i);
                if (child.getTag() instanceof TXRichTextEditImageItem) {
                    TXRichTextEditImageItem imageItem = (TXRichTextEditImageItem) child.getTag();
                    views.add(imageItem.getView());
                    mediaModels.add(imageItem.getData().getMediaModel());
                }
            }

            int pos = views.indexOf(item.getView());
            if (pos > -1) {
                // Focus is dropped before the listener opens its viewer.
                mCurrentTextItem.clearFocus();
                textListener.onPictureClick(views, mediaModels, pos);
            }
        }
    }

    @Override
    public void onVideoClick(TXRichTextLocalModel video) {
        if (textListener != null) {
            // Focus is dropped before the video is handed to the listener.
            mCurrentTextItem.clearFocus();
            textListener.onVideoClick(video);
        }
    }

    public int getMaxTextLength() {
        return mMaxTextLength;
    }

    public void insertVoice(String url, int len) {
        // The item class is chosen from the model's type field in createItem, not from which
        // insert method is called.
        insertWidgetItem(createItem(new TXRichTextLocalModel(url, len)));
    }

    public void insertImage(TXImageModel image) {
        insertWidgetItem(createItem(new TXRichTextLocalModel(image)));
    }

    public void insertVideo(TXVideoModel video) {
        insertWidgetItem(createItem(new TXRichTextLocalModel(video)));
    }

    public void insertMedia(TXMediaModel mediaModel) {
        insertWidgetItem(createItem(new TXRichTextLocalModel(mediaModel)));
    }

    public int getImageCount() {
        return mImageCount;
    }

    public int getVoiceCount() {
        return mVoiceCount;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    private TXRichTextEditBaseItem createItem(TXRichTextLocalModel localImageModel) {
        // Type 1 builds a text item, 2 an image, 3 a voice, 4 a video, and any other value an
        // unsupported item that stays in the content but is not counted.
        if (localImageModel.type == 1) {
            return new TXRichTextEditTextItem(getContext(), mLinearLayout, localImageModel, this, this);
        } else if (localImageModel.type == 2) {
            return new TXRichTextEditImageItem(getContext(), mLinearLayout, localImageModel, this, this);
        } else if (localImageModel.type == 3) {
            return new TXRichTextEditVoiceItem(getContext(), mLinearLayout, localImageModel, this, this);
        } else if (localImageModel.type == 4) {
            return new TXRichTextEditVideoItem(getContext(), mLinearLayout, localImageModel, this, this);
        } else {
            return new TXRichTextEditUnsupportItem(getContext(), mLinearLayout, localImageModel, this, this);
        }
    }

    private TXRichTextEditTextItem createTextItem(String text) {
        return new TXRichTextEditTextItem(getContext(), mLinearLayout, new TXRichTextLocalModel(text), this, this);
    }

    private void insertWidgetItem(TXRichTextEditBaseItem item) {
        // With no focused item the widget is appended at the end.
        if (mCurrentTextItem == null) {
            addItem(item, mLinearLayout.getChildCount());
            return;
        }

        int position = mLinearLayout.indexOfChild(mCurrentTextItem.getView());
        // A focused item no longer in the layout gives -1, and the widget is then appended at the
        // end.
        if (position < 0 || position > mLinearLayout.getChildCount()) {
            addItem(item, mLinearLayout.getChildCount());
            return;
        }
        if (mCurrentTextItem instanceof TXRichTextEditTextItem) {
            String textPrev = ((TXRichTextEditTextItem) mCurrentTextItem).getTextBeforeCursor();
            String textNext = ((TXRichTextEditTextItem) mCurrentTextItem).getTextAfterCursor();
            // The cursor position in the focused text decides placement. With nothing after the
            // cursor the widget goes after the text, and this includes an empty text item.
            if (TextUtils.isEmpty(textNext)) {
                //在末尾添加
                position++;
                addItem(item, position);
            } else if (TextUtils.isEmpty(textPrev)) {
                //在开头添加
                addItem(item, position);
            } else {
                //中间
                ((TXRichTextEditTextItem) mCurrentTextItem).setText(textPrev);
                position++;
                addItem(item, position);
                addItem(createTextItem(textNext), ++position);
                // Set again after the suffix item is added, because that addItem call changes
                // mCurrentTextItem; the widget ends up focused.
                mCurrentTextItem = item;
                item.requestFocus();
            }
        } else if (mCurrentTextItem instanceof TXRichTextEditWidgetBaseItem) {
            int cursor = ((TXRichTextEditWidgetBaseItem) mCurrentTextItem).getCursorPosition();
            // For a focused widget, cursor 0 means the new widget goes in front of it; any other
            // value puts it after.
            if (cursor == 0) {
                //在开头添加
                addItem(item, position);
            } else {
                position++;
                addItem(item, position);
            }
        } else {
            position++;
            addItem(item, position);
        }
    }

    private void addItem(TXRichTextEditBaseItem item, int position) {
        // Negative positions, such as -1 from indexOfChild for a missing item, are dropped before
        // any counter changes.
        if (position < 0)
            return;
        if (item instanceof TXRichTextEditImageItem) {
            mImageCount++;
        } else if (item instanceof TXRichTextEditVoiceItem) {
            mVoiceCount++;
        } else if (item instanceof TXRichTextEditVideoItem) {
            mVideoCount++;
        }
        mLinearLayout.addDragView(item.getView(), position);
        if (item instanceof TXRichTextEditTextItem) {
            // Read after the insertion, so these are the new item's actual neighbours. getChildAt
            // returns null outside the range, which covers the first and last slots.
            View prevView = mLinearLayout.getChildAt(position - 1);
            View nextView = mLinearLayout.getChildAt(position + 1);
            // With text on both sides the three items collapse into the previous one. For example,
            // "a", "b" and "c" become "a\nb\nc", with the cursor at 3, the end of the inserted
            // part.
            if (prevView != null && nextView != null && prevView.getTag() instanceof TXRichTextEditTextItem && nextView.getTag() instanceof TXRichTextEditTextItem) {
                TXRichTextEditTextItem prevItem = (TXRichTextEditTextItem) prevView.getTag();
                TXRichTextEditTextItem nextItem = (TXRichTextEditTextItem) nextView.getTag();
                prevItem = mergeTextItem(prevItem, (TXRichTextEditTextItem) item, MERGE_CURSOR_POSITION_NEXT_END);
                prevItem = mergeTextItem(prevItem, nextItem, MERGE_CURSOR_POSITION_PREV_END);
                mCurrentTextItem = prevItem;
            } else if (prevView != null && prevView.getTag() instanceof TXRichTextEditTextItem) {
                TXRichTextEditTextItem prevItem = (TXRichTextEditTextItem) prevView.getTag();
                mCurrentTextItem = mergeTextItem(prevItem, (TXRichTextEditTextItem) item, MERGE_CURSOR_POSITION_NEXT_END);
            } else if (nextView != null && nextView.getTag() instanceof TXRichTextEditTextItem) {
                TXRichTextEditTextItem nextItem = (TXRichTextEditTextItem) nextView.getTag();
                mCurrentTextItem = mergeTextItem((TXRichTextEditTextItem) item, nextItem, MERGE_CURSOR_POSITION_PREV_END);
            } else {
                mCurrentTextItem = item;
                item.requestFocus();
                updateFirstTextItemHint();
            }
        } else {
            mCurrentTextItem = item;
            item.requestFocus();
            updateFirstTextItemHint();
        }
        // Fires for every added item, including each one built during setContent.
        if (mEditListener != null)
            mEditListener.onTextChange();
    }

    private void removerItem(TXRichTextEditBaseItem item) {
        if (item instanceof TXRichTextEditImageItem) {
            mImageCount--;
        } else if (item instanceof TXRichTextEditVoiceItem) {
            mVoiceCount--;
            ((TXRichTextEditVoiceItem) item).releaseVoice();
        } else if (item instanceof TXRichTextEditVideoItem) {
            mVideoCount--;
        }
        // The index is read before removal, so the replacement text item takes the same slot.
        int pos = mLinearLayout.indexOfChild(item.getView());
        mLinearLayout.removeDragView(item.getView());
        if (item instanceof TXRichTextEditWidgetBaseItem) {
            // Removing a widget between "a" and "b" inserts "" there, and addItem merges the three
            // into "a\n\nb" with the cursor at 2.
            addItem(createTextItem(""), pos);
        } else {
            // The widget branch gets its hint refresh through addItem and mergeTextItem; text
            // removal needs it done here.
            updateFirstTextItemHint();
        }
    }

    private TXRichTextEditTextItem mergeTextItem(TXRichTextEditTextItem prevItem, TXRichTextEditTextItem nextItem, int cursorPosition) {
        // Joining always inserts exactly one newline, even when either part is empty. For example,
        // "" and "x" give "\nx".
        String text = prevItem.getText() + "\n" + nextItem.getText();
        int cursor = text.length();
        switch (cursorPosition) {
            case MERGE_CURSOR_POSITION_PREV_START:
                cursor = 0;
                break;
            case MERGE_CURSOR_POSITION_PREV_END:
                if (prevItem.getText() == null)
                    cursor = 0;
                else
                    cursor = prevItem.getText().length();
                break;
            case MERGE_CURSOR_POSITION_NEXT_START:
                if (prevItem.getText() == null)
                    cursor = 0;
                else
                    cursor = prevItem.getText().length();
                cursor += "\n".length();
                break;
            case MERGE_CURSOR_POSITION_NEXT_END:
                cursor = text.length();
                break;
            default:
                break;
        }
        // The next item's view is dropped and the previous item keeps the joined text and takes
        // focus. Callers use the returned item to chain merges.
        mLinearLayout.removeDragView(nextItem.getView());
        prevItem.setText(text);
        prevItem.setCursorIndex(cursor);
        prevItem.requestFocus();

        updateFirstTextItemHint();
        return prevItem;
    }

    /**
     * while in dragging, all text item should be split into small pieces.
     */
    private void splitText() {
        for (int i = 0; i < mLinearLayout.getChildCount(); ) {
            View v = mLinearLayout.getChildAt(i++);
            if (v == null)
                continue;
            Object o = v.getTag();
            if (o instanceof TXRichTextEditTextItem) {
                TXRichTextEditTextItem textItem = (TXRichTextEditTextItem) o;
                // A text item that yields more than one piece is replaced by new items in the same
                // place, in order. Only the last piece gets split mode true, as does an item that
                // was not split.
                List<String> texts = textItem.getSplitTexts();
                if (texts.size() > 1) {
                    mLinearLayout.removeDragView(textItem.getView());
                    for (int j = 0; j < texts.size(); j++) {
                        String text = texts.get(j);
                        TXRichTextEditTextItem editTextItem = new TXRichTextEditTextItem(getContext(), mLinearLayout, new TXRichTextLocalModel(text), this, this);
                        editTextItem.setSplitMode(j == texts.size() - 1);
                        mLinearLayout.addDragView(editTextItem.getView(), i++ - 1);
                    }
                } else {
                    textItem.setSplitMode(true);
                }
            }
        }
    }

    /**
     * merge split text into one
     */
    private void mergeText() {
        TXRichTextEditBaseItem lastItem = null;
        for (int i = 0; i < mLinearLayout.getChildCount(); ) {
            View v = mLinearLayout.getChildAt(i++);
            if (v == null)
                continue;
            Object o = v.getTag();
            // A run of text pieces collapses into the first piece, because lastItem stays on it
            // while each later piece is appended and removed. A newline is added only if the
            // accumulated item is marked end-of-line or ends with a linefeed, so "ab" (end line)
            // and "cd" give "ab\ncd", while unflagged pieces give "abcd".
            if (o instanceof TXRichTextEditTextItem && lastItem instanceof TXRichTextEditTextItem) {
                TXRichTextEditTextItem textItem = (TXRichTextEditTextItem) lastItem;
                StringBuilder sb = new StringBuilder().append(textItem.getText());
                if (textItem.isEndLine() || textItem.isEndWithLinefeed())
                    sb.append("\n");
                sb.append(((TXRichTextEditTextItem) o).getText());
                textItem.setEndLine(((TXRichTextEditTextItem) o).isEndLine());
                textItem.setEndWithLinefeed(((TXRichTextEditTextItem) o).isEndWithLinefeed());
                mLinearLayout.removeDragView(((TXRichTextEditTextItem) o).getView());
                // After removal the following child shifts into the slot just read, so the index
                // steps back to read it next.
                i--;
                textItem.setText(sb.toString());
            } else if (o instanceof TXRichTextEditBaseItem) {
                lastItem = (TXRichTextEditBaseItem) o;
            }
        }
        updateFirstTextItemHint();
    }

    private void updateFirstTextItemHint() {
        // Clears every text item's hint, then restores it only when exactly one child is an item
        // and that item is text. The title view and other untagged children do not count.
        int itemCount = 0;
        TXRichTextEditTextItem firstTextItem = null;
        int itemViewCount = mLinearLayout.getChildCount();
        for (int i = 0; i < itemViewCount; i++) {
            View itemView = mLinearLayout.getChildAt(i);
            if (itemView == null)
                continue;
            Object obj = itemView.getTag();
            if (obj instanceof TXRichTextEditBaseItem)
                itemCount++;
            if (obj instanceof TXRichTextEditTextItem) {
                ((TXRichTextEditTextItem) obj).setHint("");
                if (firstTextItem == null)
                    firstTextItem = (TXRichTextEditTextItem) obj;
            }
        }
        if (itemCount == 1 && firstTextItem != null)
            firstTextItem.setHint(mHintText);
    }

    /**
     * get content data
     */
    public List<TXRichTextLocalModel> getEditData() {
        List<TXRichTextLocalModel> contentList = new ArrayList<>();
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View itemView = mLinearLayout.getChildAt(i);
            if (itemView == null)
                continue;
            Object obj = itemView.getTag();
            // Models are collected in layout order, skipping children that are not items and items
            // whose data is null.
            if (obj instanceof TXRichTextEditBaseItem) {
                TXRichTextLocalModel data = ((TXRichTextEditBaseItem) obj).getData();
                if (data != null)
                    contentList.add(data);
            }
        }
        // A lone empty text item, the state setContent creates for empty input, is reported as no
        // content.
        if (contentList.size() == 1 && contentList.get(0).type == 1 && TextUtils.isEmpty(contentList.get(0).value)) {
            contentList.clear();
        }
        return contentList;
    }

    /**
     * check this view is empty or not
     *
     * @return false if something has been inserted, or true if NOTHING inserted.
     */
    public boolean isEmpty() {
        // True for an untouched editor as well as after everything has been deleted down to one
        // empty text item.
        List<TXRichTextLocalModel> list = getEditData();
        return list.isEmpty();
    }

    public void stopVoicePlay() {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View v = mLinearLayout.getChildAt(i);
            if (v == null)
                continue;
            Object obj = v.getTag();
            // Only voice items are paused; other items are left as they are.
            if (obj instanceof TXRichTextEditVoiceItem) {
                ((TXRichTextEditVoiceItem) obj).pauseVoice();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The player obtained from TXAudioPlayer.getInstance() is released when this view leaves
        // the window.
        TXAudioPlayer.getInstance().release();
    }
}
